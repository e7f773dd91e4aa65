/*
 * Each test starts a new stub web service and opens the sign-up screen through open. It then waits
 * until the team spinner has an adapter, since the team list comes from the service. fill puts the
 * form into a state that passes every check. The tests then break one thing at a time and read the
 * toast that toastAfterClick returns for the Register button. The team-list test stops the service
 * first so loading fails, and the last test also opens a second, untouched screen.
 */
package com.galvotix.bttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.custom.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStub;

/** Registration: the team list, the form's checks, the request and its refusals, links and Back. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	private WebServiceStub stub;
	private SignUpActivity signUp;

	@Before
	public void setUp() throws Exception {
		stub = StandIn.start(true);
		signUp = open();
		StandIn.waitFor(() -> ((Spinner) signUp.findViewById(R.id.spAFLTeamSupported)).getAdapter() != null);
	}

	/**
	 * The sign-up screen, with its first field focused. Robolectric's getCurrentFocus() answers only
	 * what a test sets, and the screen hides the keyboard through it on every team pick.
	 */
	private static SignUpActivity open() {
		ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).create();
		SignUpActivity activity = controller.get();
		// Focus is set after create but before start and resume, so it is in place before the
		// screen first uses it.
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.etUsername));
		controller.start().resume().visible();
		return activity;
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private void type(int id, String text) {
		((EditText) signUp.findViewById(id)).setText(text);
	}

	/** Fills the form as a user would: the text fields, a date, a team and the terms tick. */
	private void fill(String username, String email) {
		type(R.id.etFirstName, "Robin");
		type(R.id.etLastName, "Reed");
		type(R.id.etUsername, username);
		type(R.id.etPassword, "secret12");
		type(R.id.etEmail, email);
		type(R.id.etContactNumber, "0400123456");
		signUp.findViewById(R.id.etPostCode).requestFocus();
		signUp.findViewById(R.id.btnDOB).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so index 2 appears as 3 in the button text that the
		// register test checks.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's click and dismissal work finish before the form
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
		signUp.findViewById(R.id.btnAFLTeamSupported).performClick();
		((Spinner) signUp.findViewById(R.id.spAFLTeamSupported)).setSelection(2);
		((RadioButton) signUp.findViewById(R.id.rbFemale)).setChecked(true);
		// Clicking toggles the tick. From the unticked start this ticks it, which the register
		// test shows is what enables Register.
		signUp.findViewById(R.id.chTerms).performClick();
	}

	@Test
	public void registeringReturnsToLoginWhereTheNewUserCanSignIn() throws Exception {
		Spinner teams = (Spinner) signUp.findViewById(R.id.spAFLTeamSupported);
		// Nine teams load, with Adelaide Crows first, and Register stays disabled until the terms
		// are ticked.
		assertEquals(9, teams.getAdapter().getCount());
		assertEquals("Adelaide Crows", teams.getAdapter().getItem(0));
		assertFalse(signUp.findViewById(R.id.tvRegister).isEnabled());

		fill("robin_r", "robin@example.org");
		assertEquals("5/3/1990", ((TextView) signUp.findViewById(R.id.btnDOB)).getText().toString());
		assertTrue(signUp.findViewById(R.id.tvRegister).isEnabled());
		String toast = StandIn.toastAfterClick(signUp.findViewById(R.id.tvRegister));

		// The success toast must name the new username; the screen then finishes and starts
		// LoginActivity.
		assertTrue(toast, toast.contains("robin_r"));
		assertTrue(signUp.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etLoginUsername)).setText("robin_r");
		((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret12");
		// Signing in with the new account proves the service stored it. The greeting uses the
		// first name, and the session keeps the id the service returned.
		assertEquals("Welcome Robin", StandIn.toastAfterClick(login.findViewById(R.id.tvLogin)));
		assertEquals("2", SessionManager.getuserId(login));
	}

	@Test
	public void aTeamListThatFailedIsAskedForAgainFromTheTeamButton() throws Exception {
		// Stopping the service before opening a new screen makes the team request fail. Toasts are
		// reset so lastToast only sees this screen's alert.
		stub.stop();
		ShadowToast.reset();
		signUp = open();
		StandIn.waitFor(() -> StandIn.lastToast() != null);
		assertEquals(signUp.getString(R.string.Alert_failure), StandIn.lastToast());

		stub = StandIn.start(true);
		// With the service back, the team button asks for the list again without the screen being
		// reopened.
		signUp.findViewById(R.id.btnAFLTeamSupported).performClick();
		StandIn.waitFor(() -> ((Spinner) signUp.findViewById(R.id.spAFLTeamSupported)).getAdapter() != null);
		fill("robin_r", "robin@example.org");
		String toast = StandIn.toastAfterClick(signUp.findViewById(R.id.tvRegister));
		assertTrue(toast, toast.contains("robin_r"));
	}

	@Test
	public void takenUsernameOrEmailIsRefusedWithFocusOnThatField() throws Exception {
		fill("demo", "robin@example.org");
		assertEquals("The username demo is already taken",
				StandIn.toastAfterClick(signUp.findViewById(R.id.tvRegister)));
		// A refused username moves focus to the username field and a refused email to the email
		// field, and the screen stays open.
		assertTrue(signUp.findViewById(R.id.etUsername).hasFocus());

		type(R.id.etUsername, "robin_r");
		type(R.id.etEmail, "demo@bttracker.example");
		assertEquals("The email demo@bttracker.example is already registered",
				StandIn.toastAfterClick(signUp.findViewById(R.id.tvRegister)));
		assertTrue(signUp.findViewById(R.id.etEmail).hasFocus());
		assertFalse(signUp.isFinishing());
	}

	@Test
	public void eachMissingOrMalformedFieldGetsItsAlertInTheCodesOrder() throws Exception {
		fill("robin_r", "robin@example.org");
		// Rows run in order. A row with null restores a valid value so that the next field's check
		// can be reached. Because checking stops at the first failing field, each bad value must
		// show its own alert: for example, "_robin" gets the format alert and "ro" the size alert.
		String[][] steps = {
				{ "etFirstName", "", "signUp_alert_fname_empty" },
				{ "etFirstName", "Robin", null },
				{ "etLastName", "", "signUp_alert_lname_empty" },
				{ "etLastName", "Reed", null },
				{ "etUsername", "", "Alert_username_empty" },
				{ "etUsername", "_robin", "Alert_username_incorrect" },
				{ "etUsername", "ro", "Alert_username_size_incorrect" },
				{ "etUsername", "robin_r", null },
				{ "etPassword", "", "Alert_password_empty" },
				{ "etPassword", "short", "Alert_password_incorrect" },
				{ "etPassword", "secret12", null },
				{ "etEmail", "", "signUp_alert_email_empty" },
				{ "etEmail", "robin@", "signUp_alert_email_incorrect" },
				{ "etEmail", "robin@example.org", null },
				{ "etContactNumber", "1234", "signUp_alert_contact_incorrect" },
		};
		for (String[] step : steps) {
			// Field ids and string names in the table are resolved at run time with getIdentifier,
			// so a renamed resource makes the lookup return 0 and the step fail.
			int id = signUp.getResources().getIdentifier(step[0], "id", signUp.getPackageName());
			type(id, step[1]);
			if (step[2] != null) {
				String expected = signUp.getString(
						signUp.getResources().getIdentifier(step[2], "string", signUp.getPackageName()));
				assertEquals(step[0] + "=" + step[1], expected,
						StandIn.toastAfterClick(signUp.findViewById(R.id.tvRegister)));
				assertTrue(step[0], signUp.findViewById(id).hasFocus());
			}
		}
		// Clearing the contact number and unticking the terms disables Register again.
		type(R.id.etContactNumber, "");
		signUp.findViewById(R.id.chTerms).performClick();
		assertFalse(signUp.findViewById(R.id.tvRegister).isEnabled());
	}

	@Test
	public void privacyAndTermsLinksOpenTheirScreens() {
		TextView terms = (TextView) signUp.findViewById(R.id.tvCheckTerms);
		// The terms text carries two links, privacy first and terms second, in span order.
		ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[0].onClick(terms);
		assertEquals(PrivacyPolicyActivity.class.getName(),
				shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
		links[1].onClick(terms);
		assertEquals(TermsConditionsActivity.class.getName(),
				shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backLeavesAnEmptyFormAtOnceAndAsksOnceSomethingIsTyped() {
		type(R.id.etFirstName, "Robin");
		signUp.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(signUp.getString(R.string.signUp_alert_go_back), shadowOf(ask).getMessage().toString());
		// The positive button keeps the screen open and the negative one leaves it, as the two
		// isFinishing checks show.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(signUp.isFinishing());
		signUp.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(signUp.isFinishing());

		SignUpActivity empty = open();
		// An untouched form finishes at once, without a dialog.
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}
}
