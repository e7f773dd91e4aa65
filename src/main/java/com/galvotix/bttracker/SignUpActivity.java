/*
 * Collects a new user's sign-up details, checks them on the device and posts them to a web service
 * as one JSON request. onCreate looks up every view and sets its listeners in initObjects, then
 * attaches the input filters, and starts GetTeamData, which fills alTeamData and the team
 * spinner's adapter from the service. The register button stays disabled until the terms image is
 * toggled on. Its listener runs the checks in a fixed order and stops at the first failure; only
 * when every check passes does it start ClickOnRegister. Success opens LoginActivity and finishes
 * this screen, while back navigation finishes at once only when nothing has been entered or
 * chosen.
 */
package com.galvotix.bttracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.bean.ClassAllTeamDetails;
import com.custom.AlertDialogUtility;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signup page to enter new user data
 */
public class SignUpActivity extends Activity {

	/**
	 * Form inputs; their trimmed text becomes the body of the request built in ClickOnRegister.
	 */
	private EditText etFirstName, etLastName, etUsername, etPassword, etEmail,
			etContactNumber, etPostCode;
	private TextView tvCheckTerms;
	private Button tvRegister, btnDOB;
	private ImageView chTerms;
	private Spinner spAFLTeamSupported;
	/**
	 * Filled by GetTeamData in the order the service returns, and the spinner adapter is built in
	 * that same order, so a spinner position indexes this list directly.
	 */
	private ArrayList<ClassAllTeamDetails> alTeamData = new ArrayList<ClassAllTeamDetails>();
	/**
	 * Shared by both background tasks: each onPreExecute replaces it and the matching
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog progress;
	/**
	 * Last position reported to onTeamNameClickListener; ClickOnRegister uses it as the index into
	 * alTeamData to pick the team_id it sends.
	 */
	private int selected_team_position;
	/**
	 * Date the picker opens on, then the last date chosen; month is zero-based as in Calendar, so
	 * 0 is the first month and the button text shows month + 1.
	 */
	private int year = 1980;
	private int month = 0;
	private int day = 1;
	/**
	 * Set by the first onItemSelected callback; until then the team button covers the spinner.
	 */
	private boolean initialTeamSelectionSeen = false;
	/**
	 * True once the spinner has been revealed by the team button, the post code editor action, the
	 * register check or a later selection; register requires it and checkDataOnBackPressed counts
	 * it as entered data.
	 */
	private boolean teamSpinnerShown = false;
	/**
	 * Today's date, captured in initObjects and used as the upper bound in the date picker.
	 */
	private int current_year, current_month, current_day;
	private ImageView ivBack;
	private Button btnAFLTeamSupported;
	private RadioGroup rgGenderGroup, rgClubMembershipGroup;
	private RadioButton rbGenderSelected, rbClubMembershipselected;
	static final int DATE_DIALOG_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		// Phones are held in portrait; tablets follow the device's rotation.
		if (!GlobalData.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		// initObjects must run first, because initFilters uses the EditText fields it looks up.
		initObjects();
		initFilters();
	}

	/**
	 * Initialise all possible filters to be applied.
	 */
	private void initFilters() {
		// One shared 30-character cap for the three name fields; the register check applies the
		// same 30 limit again to the trimmed text.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(30);
		etFirstName.setFilters(FilterArray);
		etLastName.setFilters(FilterArray);
		etUsername.setFilters(FilterArray);

		/**
		 * Disable white space
		 */
		InputFilter filter = new InputFilter() {
			// Rejects the whole inserted chunk if it holds a space: an empty string drops the
			// insertion and null keeps it unchanged, so pasting "ab c" inserts nothing.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (source.charAt(i) == ' ') {
						return "";
					}
				}
				return null;
			}
		};
		// setFilters replaces the field's filter array, so the password gets no length cap here;
		// its 6 to 20 range is checked only on register.
		etPassword.setFilters(new InputFilter[] { filter });

		/**
		 * Allow '+', '*' and '#' only as the first character and limit the
		 * length of the contact number.
		 */
		InputFilter filter1 = new InputFilter() {

			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Builds temp as the text that would result: a lone '+', '*' or '#' typed with the
				// cursor at the start is put in front, and every other input is appended to the
				// current text wherever the cursor is.
				String temp = null;
				if (etContactNumber.getSelectionStart() == 0
						&& etContactNumber.getText().toString().length() >= 0) {
					if (source.toString().equals("+")
							|| source.toString().equals("*")
							|| source.toString().equals("#")) {
						temp = source + etContactNumber.getText().toString();
					} else {
						temp = etContactNumber.getText().toString()
								+ source;
					}
				} else {
					temp = etContactNumber.getText().toString() + source;
				}

				// Any '+', '*' or '#' after index 0 rejects the input: typing '+' at the start of
				// "61" gives "+61" and passes, while typing '+' after "61" gives "61+" and is
				// dropped.
				for (int i = start; i < temp.length(); i++) {
					if (i != 0 && (temp.charAt(i) == '+' || temp.charAt(i) == '*' || temp.charAt(i) == '#'))
						return "";
				}
				// A leading symbol allows one extra character: "+" followed by 14 digits (length
				// 15) passes, while 15 plain digits (length 15) are over the 14 limit and
				// rejected.
				if (temp.contains("+") || temp.contains("#") || temp.contains("*")) {
					if (temp.length() > 15)
						return "";
				}else if (temp.length() > 14) {
					Log.v("log", "contains: " + temp.length());
					return "";
				}
				return null;

			}
		};
		// This single filter is the contact field's only filter, so it also carries the length
		// limit.
		etContactNumber.setFilters(new InputFilter[] { filter1 });
	}

	/**
	 * Initialize layout objects.
	 */
	private void initObjects() {
		btnDOB = (Button) findViewById(R.id.btnDOB);
		tvCheckTerms = (TextView) findViewById(R.id.tvCheckTerms);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etFirstName = (EditText) findViewById(R.id.etFirstName);
		etLastName = (EditText) findViewById(R.id.etLastName);
		etContactNumber = (EditText) findViewById(R.id.etContactNumber);
		etPostCode = (EditText) findViewById(R.id.etPostCode);
		spAFLTeamSupported = (Spinner) findViewById(R.id.spAFLTeamSupported);
		btnAFLTeamSupported = (Button) findViewById(R.id.btnAFLTeamSupported);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		// Hides the soft keyboard when the spinner is touched; returning false lets the spinner
		// still handle the touch and open.
		spAFLTeamSupported.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputManager = (InputMethodManager) SignUpActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						SignUpActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		ivBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HideKeyboard();
				// Runs the same check as the system back key.
				checkDataOnBackPressed();
			}

		});

		rgGenderGroup = (RadioGroup) findViewById(R.id.rgGenderGroup);
		rgClubMembershipGroup = (RadioGroup) findViewById(R.id.rgClubMembershipGroup);
		chTerms = (ImageView) findViewById(R.id.chTerms);
		tvRegister = (Button) findViewById(R.id.tvRegister);
		tvRegister.setOnClickListener(onRegisterClickListener);
		// Register starts disabled at 200/255 opacity; onTermsConditionsListener enables it at
		// full opacity once the terms image is selected.
		tvRegister.setEnabled(false);
		tvRegister.setAlpha(200 / 255f);

		if (Internet_Check.checkInternetConnection(SignUpActivity.this)) {
			try {
				// The team list loads at creation when a connection is found, and again from the
				// team button while it is empty. Otherwise the spinner has no adapter.
				new GetTeamData().execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AlertDialogUtility.showNegativeToast(
					SignUpActivity.this,
					getResources().getString(
							R.string.internet_alert_message));
		}

		// initialTeamSelectionSeen is still false here, since no selection callback has run yet,
		// so the button starts out covering the spinner.
		if (!initialTeamSelectionSeen) {
			spAFLTeamSupported.setVisibility(View.INVISIBLE);
			btnAFLTeamSupported.setVisibility(View.VISIBLE);
		}
		btnAFLTeamSupported.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A team list that failed to load at creation is asked for again.
				if (alTeamData.size() == 0 && Internet_Check.checkInternetConnection(SignUpActivity.this)) {
					new GetTeamData().execute("");
				}
				InputMethodManager inputManager = (InputMethodManager) SignUpActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						SignUpActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				Log.v("log", "Button click");
				// The dropdown is opened from code, and the spinner is flagged as shown in the
				// same tap, so the register check stops asking for a team after this even if no
				// item is picked.
				spAFLTeamSupported.performClick();
				teamSpinnerShown = true;
				spAFLTeamSupported.setVisibility(View.VISIBLE);
				btnAFLTeamSupported.setVisibility(View.INVISIBLE);
			}

		});
		etFirstName.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, a name that starts or ends with a space has every space
				// removed, inner ones too: " Ann Lee" becomes "AnnLee".
				if (!hasFocus) {
					if (etFirstName.getText().toString().length() > 0) {
						if ((etFirstName.getText().toString().charAt(0) == ' ')
								|| (etFirstName.getText().toString()
										.charAt(etFirstName.getText().toString()
												.length() - 1) == ' ')) {
							etFirstName.setText(etFirstName.getText()
									.toString().replace(" ", ""));
						}
					}
				}
			}
		});
		// Same rule as the first name field.
		etLastName.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etLastName.getText().toString().length() > 0) {
						if ((etLastName.getText().toString().charAt(0) == ' ')
								|| (etLastName.getText().toString()
										.charAt(etLastName.getText().toString()
												.length() - 1) == ' ')) {
							etLastName.setText(etLastName.getText().toString()
									.replace(" ", ""));
						}
					}
				}
			}
		});
		/**
		 * Get current date and set as maximum limit for DOB
		 */
		final Calendar c = Calendar.getInstance();
		// Month is zero-based, matching what the date picker reports.
		current_year = c.get(Calendar.YEAR);
		current_month = c.get(Calendar.MONTH);
		current_day = c.get(Calendar.DAY_OF_MONTH);

		spAFLTeamSupported
				.setOnItemSelectedListener(onTeamNameClickListener);
		chTerms.setOnClickListener(onTermsConditionsListener);
		// The styled text is parsed into a Spanned, and the click spans below are placed at fixed
		// character offsets in that parsed plain text, so they must be moved whenever the wording
		// changes.
		String str = "<font color='#5C5A5A'>By selecting this button you accept our"
				+ " <u><i>"
				+ "Privacy Policy, Terms & Conditions"
				+ "</i></u>"
				+ " and to be updated "
				+ "on new offers, products and services from Acme Sports and our partners using contact details provided. "
				+ "Our Privacy Policy includes important information about our collection, use and disclosure of your personal information, "
				+ "what happens if you do not provide requested information to us and how you can access your personal information.</font>";
		SpannableString spannableString = new SpannableString(
				Html.fromHtml(str));
		NonUnderlinedClickableSpan clickableSpanPrivacy = new NonUnderlinedClickableSpan() {
			@Override
			public void onClick(View textView) {
				startActivity(new Intent(SignUpActivity.this,
						PrivacyPolicyActivity.class));
			}
		};
		NonUnderlinedClickableSpan clickableSpanTerms = new NonUnderlinedClickableSpan() {
			@Override
			public void onClick(View textView) {
				startActivity(new Intent(SignUpActivity.this,
						TermsConditionsActivity.class));
			}
		};

		// Both ranges are start-inclusive and end-exclusive offsets into the parsed text; each
		// span opens its own activity when tapped.
		spannableString.setSpan(clickableSpanPrivacy, 40, 54,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(clickableSpanTerms, 56, 74,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvCheckTerms.setText(spannableString);
		tvCheckTerms.setTextColor(getResources().getColor(R.color.header_bg));
		// The ClickableSpans only receive taps once LinkMovementMethod is set on the TextView.
		tvCheckTerms.setMovementMethod(LinkMovementMethod.getInstance());
		tvCheckTerms.setLinkTextColor(getResources().getColor(
				R.color.signup_terms));
		btnDOB.setOnClickListener(new OnClickListener() {

			// Hides the keyboard first so it does not cover the picker.
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) SignUpActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						SignUpActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				showDatePickerDialog();
			}
		});

		etEmail.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// When the email field reports action code 5, the date picker is opened and the
				// event is marked as handled.
				if (actionId == 5) {
					btnDOB.performClick();
					handled = true;
				}
				return handled;
			}
		});
		etPostCode.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// On action code 5 from the post code field, the keyboard is hidden and the team
				// spinner is revealed, flagged as shown and opened.
				if (actionId == 5) {
					InputMethodManager inputManager = (InputMethodManager) SignUpActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager
							.hideSoftInputFromWindow(SignUpActivity.this
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					teamSpinnerShown = true;
					spAFLTeamSupported.setVisibility(View.VISIBLE);
					btnAFLTeamSupported.setVisibility(View.INVISIBLE);
					spAFLTeamSupported.performClick();
					handled = true;
				}
				return handled;
			}

		});
	}

	/**
	 * Call date picker dialog for Date pick (DOB).
	 */
	private void showDatePickerDialog() {
		// The picker starts on the stored date, which is day 1 of the first month of 1980 until a
		// date has been set.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int setYear,
							int setMonth, int setDay) {
						// The button shows day/month/year without zero padding: setDay 7, setMonth
						// 2, setYear 1990 gives "7/3/1990", and this text is what ClickOnRegister
						// sends as the DOB.
						year = setYear;
						month = setMonth;
						day = setDay;
						btnDOB.setText((new StringBuilder().append(day)
								.append("/").append(month + 1).append("/")
								.append(year)));
						// Focus then moves on to the contact number.
						etContactNumber.requestFocus();
					}
				}, year, month, day) {
			public void onDateChanged(DatePicker view, int mYear, int mMonth,
					int mDay) {
				// Any scroll past today snaps the picker back to today: checked by year, then by
				// month within the current year, then by day within the current month.
				if (mYear > current_year) {
					view.updateDate(current_year, current_month, current_day);
				}
				if ((mMonth > current_month) && (mYear == current_year)) {
					view.updateDate(current_year, current_month, current_day);
				}
				if ((mDay > current_day) && (mYear == current_year)
						&& (mMonth == current_month)) {
					view.updateDate(current_year, current_month, current_day);
				}
			}
		};
		datePickerDialog.show();
	}

	/**
	 * Listener to press create account button.
	 */
	private View.OnClickListener onRegisterClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Pattern pattern = Pattern
					.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
			Matcher matcher_email = pattern.matcher(etEmail.getText()
					.toString().trim());
			// Untrimmed length, used below to read the last character.
			int length = etUsername.getText().toString().length();

			// The checked buttons are looked up on every tap, so the gender and membership sent
			// are the ones checked now.
			rbGenderSelected = (RadioButton) findViewById(rgGenderGroup
					.getCheckedRadioButtonId());
			rbClubMembershipselected = (RadioButton) findViewById(rgClubMembershipGroup
					.getCheckedRadioButtonId());

			Log.v("log", "Positnio: " + selected_team_position);
			// Checks run top to bottom and stop at the first failure, which shows a toast, focuses
			// that field and asks for the keyboard; the request starts only from the final
			// branches.
			if (etFirstName.getText().toString().trim().equals("")) {
				AlertDialogUtility
						.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_fname_empty));
				// A field that holds only spaces is cleared so the user starts again from empty.
				etFirstName.setText("");
				etFirstName.requestFocus();
				openKeyboard(etFirstName);
			} else if (etFirstName.getText().toString().trim().length() > 30) {
				AlertDialogUtility.showNegativeToast(SignUpActivity.this,
						"First Name is too large");
				etFirstName.requestFocus();
				openKeyboard(etFirstName);
			} else if (etLastName.getText().toString().trim().equals("")) {
				AlertDialogUtility
						.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_lname_empty));
				etLastName.setText("");
				etLastName.requestFocus();
				openKeyboard(etLastName);
			} else if (etLastName.getText().toString().trim().length() > 30) {
				AlertDialogUtility.showNegativeToast(SignUpActivity.this,
						"Last Name is too large");
				etLastName.requestFocus();
				openKeyboard(etLastName);
			} else if (etUsername.getText().toString().trim().equals("")) {
				AlertDialogUtility
				.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.Alert_username_empty));
				etUsername.setText("");
				etUsername.requestFocus();
				openKeyboard(etUsername);
			} else if ((etUsername.getText().toString().charAt(0) == ' ')
					|| (etUsername.getText().toString().charAt(0) == '-')
					|| (etUsername.getText().toString().charAt(0) == '_')
					|| (etUsername.getText().toString().charAt(0) == ' ')
					|| (etUsername.getText().toString().charAt(0) == '-')
					|| (etUsername.getText().toString().charAt(length - 1) == ' ')
					|| (etUsername.getText().toString().charAt(length - 1) == '-')
					|| (etUsername.getText().toString().charAt(length - 1) == '_')
					|| etUsername.getText().toString().contains("--")
					|| etUsername.getText().toString().contains("-_")
					|| etUsername.getText().toString().contains("- ")
					|| etUsername.getText().toString().contains("__")
					|| etUsername.getText().toString().contains("_-")
					|| etUsername.getText().toString().contains("_ ")
					|| etUsername.getText().toString().contains(" -")
					|| etUsername.getText().toString().contains(" _")
					|| etUsername.getText().toString().contains("  ")) {

				// Reached when the username starts or ends with a space, '-' or '_', or holds two
				// of these side by side: "ann_lee" passes, while "ann__lee" and "-ann" fail. The
				// blank case was caught above, so the name has at least one character here.
				showNegativeToast(SignUpActivity.this,
						getResources().getString(R.string.Alert_username_incorrect));
				etUsername.requestFocus();
				openKeyboard(etUsername);
			} else if ((etUsername.getText().toString().trim().length() < 3)
					|| (etUsername.getText().toString().trim().length() > 30)) {
				// Length is counted on the trimmed text, so 3 to 30 characters pass.
				AlertDialogUtility.showNegativeToast(SignUpActivity.this, getResources()
						.getString(R.string.Alert_username_size_incorrect));
				etUsername.requestFocus();
				openKeyboard(etUsername);
			} else if (etPassword.getText().toString().trim().equals("")) {
				AlertDialogUtility
						.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.Alert_password_empty));
				etPassword.setText("");
				etPassword.requestFocus();
				openKeyboard(etPassword);
			} else if ((etPassword.getText().toString().trim().length() < 6)
					|| (etPassword.getText().toString().trim().length() > 20)) {
				// 6 to 20 characters after trimming are required.
				AlertDialogUtility
				.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.Alert_password_incorrect));
				etPassword.requestFocus();
				openKeyboard(etPassword);
			} else if (etEmail.getText().toString().trim().equals("")) {
				AlertDialogUtility
						.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_email_empty));
				etEmail.setText("");
				etEmail.requestFocus();
				openKeyboard(etEmail);
			}else if (!matcher_email.matches()) {
				AlertDialogUtility.showNegativeToast(SignUpActivity.this,getResources().getString(R.string.signUp_alert_email_incorrect));
				etEmail.requestFocus();
				openKeyboard(etEmail);
			} 
			else if (etContactNumber.getText().toString().trim().length() != 0 && ((etContactNumber.getText().toString().trim().length() <8) || (etContactNumber.getText().toString().trim().length() > 20))) {
				// The contact number is optional: empty passes, otherwise its trimmed length must
				// be 8 to 20.
				AlertDialogUtility.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_contact_incorrect));
				etContactNumber.requestFocus();
				openKeyboard(etContactNumber);
			} else if (!teamSpinnerShown) {
				// Besides warning, this branch reveals and opens the spinner, so the next tap on
				// register passes this check.
				AlertDialogUtility
				.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_aflteam_empty));
				teamSpinnerShown = true;
				spAFLTeamSupported.setVisibility(View.VISIBLE);
				btnAFLTeamSupported.setVisibility(View.INVISIBLE);
				spAFLTeamSupported.performClick();
			} else if (rbClubMembershipselected.getText().toString().trim().equals("")) {
				// Membership needs a checked button whose label is not blank.
				AlertDialogUtility
						.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_clubmembership_empty));
			} else if (!chTerms.isSelected()) {
				// The terms image's selected state is the consent flag toggled by
				// onTermsConditionsListener.
				AlertDialogUtility
						.showNegativeToast(SignUpActivity.this, getResources().getString(R.string.signUp_alert_terms_empty));
			} else if (Internet_Check.checkInternetConnection(SignUpActivity.this)) {
				// Connectivity is checked last, right before the request starts.
				new ClickOnRegister().execute("");
			} else {
				AlertDialogUtility.showNegativeToast(SignUpActivity.this,
								getResources().getString(R.string.internet_alert_message));
			}
		}
	};

	private View.OnClickListener onTermsConditionsListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Each tap flips the selection, and register is enabled exactly when the image ends up
			// selected.
			chTerms.setSelected(!chTerms.isSelected());
			if (chTerms.isSelected()) {
				tvRegister.setEnabled(true);
				tvRegister.setAlpha(1.0f);
			} else {
				tvRegister.setEnabled(false);
				tvRegister.setAlpha(200 / 255f);
			}
		}
	};

	private void openKeyboard(EditText ev) {
		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Called after requestFocus so the keyboard opens for the field that was just focused.
		keyboard.showSoftInput(ev, 0);
	}

	/**
	 * Make a toast when an incorrect data is populated to one of the fields.
	 */
	private void showNegativeToast(Activity activity, String msg) {
		// Inflates the custom toast layout with a red background, centred horizontally and shown
		// for the long duration.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) activity
				.findViewById(R.id.toast_layout_root));

		TextView txt = (TextView) layout.findViewById(R.id.tvToast);
		txt.setText(msg);
		txt.setBackgroundResource(R.drawable.red_toast);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Onclick listener for selecting team as a favorite
	 */
	private OnItemSelectedListener onTeamNameClickListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			Log.v("log", "Item click");

			InputMethodManager inputManager = (InputMethodManager) SignUpActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					SignUpActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// The first callback only sets initialTeamSelectionSeen and leaves the button covering
			// the spinner. Later callbacks reveal the spinner and count as a chosen team.
			if (initialTeamSelectionSeen) {
				spAFLTeamSupported.setVisibility(View.VISIBLE);
				btnAFLTeamSupported.setVisibility(View.INVISIBLE);
				teamSpinnerShown = true;
			}
			initialTeamSelectionSeen = true;
			selected_team_position = position;
			spAFLTeamSupported.setSelection(selected_team_position);
			// Recolours the selected item's view black; any failure, such as when the spinner has
			// no child view, is ignored.
			try {
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
			} catch (Exception e) {
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * Draws the span in the TextView's link colour with an underline; the anonymous subclasses in
	 * initObjects supply the click action.
	 */
	private class NonUnderlinedClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint textPaint) {
			textPaint.setColor(textPaint.linkColor);
			textPaint.setUnderlineText(true);
		}

		@Override
		public void onClick(View textView) {
		}

	}

	/**
	 * Get the gender selected and return as a String.
	 */
	private String getSelectedGender(){
		// Returns the checked gender's trimmed label, or an empty string when no button was
		// checked or reading the label throws.
		String result = "";
		try {
			if(rbGenderSelected!=null){
				result= rbGenderSelected.getText().toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result= "";
		}
		return result;
	}
	/**
	 * Get team data ( team name and id)
	 *
	 */
	private class GetTeamData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable so the form cannot be used while the list loads; its content is
			// swapped for the custom progress layout after show.
			progress = new ProgressDialog(SignUpActivity.this);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.show();
			progress.setContentView(R.layout.progress);
		}

		@Override
		protected String doInBackground(String... nParams) {
			String jsonResult = "";
			try {
				JSONObject json = new JSONObject();
				// The request carries only the action name.
				json.put(WebElements.ACTION, WebElements.TEAM_DATA.ACTION);
				jsonResult = CallWebService.Webserice_Call_Json(json);
				if (jsonResult != null) {
					JSONObject jsonOBJ = new JSONObject(jsonResult);
					// STATUS "1" marks success, and RESULT is then an array whose entries' team_id
					// and team_name are appended in order.
					if (jsonOBJ.getString("STATUS").toString().equals("1")) {
						JSONArray jArray = jsonOBJ.getJSONArray("RESULT");
						for (int i = 0; i < jArray.length(); i++) {
							ClassAllTeamDetails teamObject = new ClassAllTeamDetails();
							JSONObject Obj = jArray.getJSONObject(i);
							teamObject.team_id = Obj.getString("team_id");
							teamObject.team_name = Obj.getString("team_name");
							alTeamData.add(teamObject);
						}
					} else {
						AlertDialogUtility.showNegativeToast(
								SignUpActivity.this,
								jsonOBJ.getString("RESULT"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The raw response is returned even when parsing it failed, and onPostExecute only
			// checks that it is non-empty.
			return jsonResult;
		}

		@Override
		protected void onPostExecute(String jsonResult) {
			super.onPostExecute(jsonResult);
			progress.dismiss();
			// A non-empty response rebuilds the adapter from all of alTeamData; a null or empty
			// one shows the generic failure toast instead.
			if (jsonResult != null && !jsonResult.toString().equals("")) {
				try {
					ArrayList<String> team_name = new ArrayList<String>();
					team_name.clear();
					for (int i = 0; i < alTeamData.size(); i++) {
						team_name.add(alTeamData.get(i).team_name);
					}
					ArrayAdapter<String> AFLTeamAdapter = new ArrayAdapter<String>(
							SignUpActivity.this,
							android.R.layout.simple_spinner_item, team_name);
					AFLTeamAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spAFLTeamSupported.setAdapter(AFLTeamAdapter);
					spAFLTeamSupported.setSelection(-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AlertDialogUtility
						.showNegativeToast(
								SignUpActivity.this,
								getResources().getString(R.string.Alert_failure));
			}
		}

	}

	/**
	 * Send registration request to server with populated data
	 */
	private class ClickOnRegister extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared progress field; this dialog shows a plain text message.
			progress = new ProgressDialog(SignUpActivity.this);
			progress.setMessage("Registering...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonResult = "";
			try {

				JSONObject json = new JSONObject();
				json.put(WebElements.ACTION, WebElements.SIGN_UP.ACTION);
				// Each value is taken from the current view text and trimmed.
				json.put(WebElements.SIGN_UP.USERNAME, etUsername.getText().toString().trim());

				json.put(WebElements.SIGN_UP.PASSWORD, etPassword.getText().toString().trim());
				json.put(WebElements.SIGN_UP.EMAIL, etEmail.getText().toString().trim());
				json.put(WebElements.SIGN_UP.FIRST_NAME, etFirstName.getText().toString().trim());
				json.put(WebElements.SIGN_UP.LAST_NAME, etLastName.getText().toString().trim());
				// The DOB is whatever text the date button shows, in the day/month/year form set
				// by the picker.
				json.put(WebElements.SIGN_UP.DOB, btnDOB.getText().toString().trim()
						);
				json.put(WebElements.SIGN_UP.GENDER, getSelectedGender());
				json.put(WebElements.SIGN_UP.CONTACT_NUMBER, etContactNumber.getText().toString()
						.trim());
				json.put(WebElements.SIGN_UP.POSTCODE, etPostCode.getText().toString().trim());
				// This depends on selected_team_position indexing alTeamData, which only
				// GetTeamData fills.
				json.put(WebElements.SIGN_UP.AFL_TEAM_SUPPORTED,
						alTeamData.get(selected_team_position).team_id);
				json.put(WebElements.SIGN_UP.CLUB_MEMBERSHIP,
						rbClubMembershipselected.getText().toString().trim());
				jsonResult = CallWebService.Webserice_Call_Json(json);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResult;
		}

		@Override
		protected void onPostExecute(String jsonResult) {
			super.onPostExecute(jsonResult);
			try {
				progress.dismiss();
				if (jsonResult != null && !jsonResult.trim().equals("")) {
					JSONObject jsonOBJ = new JSONObject(jsonResult);
					// On STATUS "1" the server message is shown, LoginActivity starts and this
					// screen finishes, so back does not return to the form.
					if (jsonOBJ.getString("STATUS").equals("1")) {
						AlertDialogUtility.showPositiveToast(
								SignUpActivity.this,
								jsonOBJ.getString("RESULT"));
						Intent intent = new Intent(SignUpActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						AlertDialogUtility.showNegativeToast(
								SignUpActivity.this,
								jsonOBJ.getString("RESULT"));
						// When the server's message mentions username, that field gets focus;
						// otherwise email gets focus when it is mentioned.
						if (jsonOBJ.getString("RESULT").contains("username")) {
							etUsername.requestFocus();
	                    } else if (jsonOBJ.getString("RESULT").contains("email")) {
							etEmail.requestFocus();
	                    }
					}
				} else {
					AlertDialogUtility
							.showNegativeToast(
									SignUpActivity.this,
									getResources().getString(
											R.string.Alert_failure));
				}
			} catch (Exception e) {
				// A parse error is only printed, leaving the form as it is; the progress dialog
				// was already dismissed above.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows an alert pop-up dialog with either 'Dismiss' or OK
	 */
	private void showDialog() {
		// The positive button is labelled Dismiss and only closes the dialog; the negative button,
		// labelled OK, finishes the activity and drops the form.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignUpActivity.this);

		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.app_name));

		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.signUp_alert_go_back));

		// Setting positive "Dismiss" Button
		alertDialog.setPositiveButton("Dismiss",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.show();
	}
	/**
	 * Hide the virtual keyboard if already open
	 */
	private void HideKeyboard(){
		InputMethodManager inputManager = (InputMethodManager) SignUpActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				SignUpActivity.this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	

	/**
	 * Check for data made on back press
	 */
	private void checkDataOnBackPressed() {
		// Finishes at once only when every text field and the DOB button text are empty, the terms
		// image is unselected and the team spinner was never shown; if any of these holds a value,
		// the confirmation dialog is shown.
		if ((etFirstName.getText().length() <= 0)
				&& (etLastName.getText().length() <= 0)
				&& (etUsername.getText().length() <= 0)
				&& (etEmail.getText().length() <= 0)
				&& (etPassword.getText().length() <= 0)
				&& (btnDOB.getText().length() <= 0)
				&& (etContactNumber.getText().length() <= 0)
				&& (etPostCode.getText().length() <= 0)
				&& (!chTerms.isSelected())
				&& (!teamSpinnerShown)) {
			finish();
		} else {
			showDialog();
		}
	}
	@Override
	public void onBackPressed (){
		checkDataOnBackPressed();
	}

}
