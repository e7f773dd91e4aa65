/*
 * Login screen that checks the username and password fields locally, checks connectivity, and then
 * sends a JSON login request through CallWebService on an AsyncTask. When the response has STATUS
 * "1", it saves the user through SessionManager and opens MainTabActivity. A forgot-password
 * dialog follows the same pattern: it checks the email against a regex, sends it in a background
 * task and reports the outcome as a toast. Both tasks share the progress field, which is created
 * in onPreExecute and dismissed in onPostExecute, and the dialog field lets the task close the
 * dialog on success.
 */
package com.galvotix.bttracker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.AlertDialogUtility;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.custom.SessionManager;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity
{
	private EditText 	 etUsername ,etPassword;
	/**
	 * Shared by both background tasks; each task replaces it in onPreExecute and dismisses it once
	 * the response arrives.
	 */
	private ProgressDialog progress;
	
	private ImageView ivLogin , ivRegister ,ivHowToPlay;
	private TextView tvLogin ,tvRegister ,tvHowToPlay , tvForgotPassword;
	
	/**
	 * Holds the forgot-password dialog so that ClickOnForgotPassword can dismiss it after a
	 * successful request.
	 */
	private Dialog dialog;
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		if(!GlobalData.isTablet(LoginActivity.this))	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		initObjects();
	
	}
	
		
	
	/**
	 * Binds the views and wires the click handlers; the text labels and image buttons for
	 * how-to-play open the same screen.
	 */
	private void initObjects() 
	{
		
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvRegister = (TextView)findViewById(R.id.tvRegister);
		tvHowToPlay = (TextView) findViewById(R.id.tvHowToPlay); 
		
		tvLogin.setOnClickListener(onLoginClickListener);
		tvRegister.setOnClickListener(onRegisterClickListener);
		tvHowToPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, HowToPlayActivity.class);
				startActivity(intent);
				
			}
		});
		
		etUsername = (EditText) findViewById(R.id.etLoginUsername);
		etPassword = (EditText) findViewById(R.id.etLoginPassword);
		ivLogin = (ImageView) findViewById(R.id.ivLogin);
		ivRegister = (ImageView) findViewById(R.id.ivRegister);
		ivHowToPlay = (ImageView) findViewById(R.id.ivHowToPlay);
		tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
		tvForgotPassword.setOnClickListener(onForGotPasswordClickListener);
		
		// rejects any input containing a space
		InputFilter filter = new InputFilter() 
		{
			@Override
			public CharSequence filter (CharSequence source, int start, int end,Spanned dest, int dstart,int dend) 
			{
		        for (int i = start; i < end; i++)
		        {
		            if (source.charAt(i) == ' ')
		            {
		                return "";
		            }
		        }
		        return null;
		    }
		};
		// Only the password field gets the filter; setFilters replaces any filters already on the
		// field.
		etPassword.setFilters(new InputFilter[]{filter});
		
		ivHowToPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, HowToPlayActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	
	
	/**
	 * Flag 0 asks for the soft keyboard without any forced or implicit-only option.
	 */
	private void openKeyboard(EditText editText)
	{
		 InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 mgr.showSoftInput(editText, 0);
	}
	/**
	 * Builds a full-screen translucent dialog each time it is called; only Cancel or a successful
	 * submit closes it, because setCancelable(false) blocks the back key.
	 */
	public void Alert_Forgot_Password()
	{
		
		dialog = new Dialog(LoginActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_forgot_password);
		dialog.setCancelable(false);
		TextView tvCancel     = (TextView)dialog.findViewById(R.id.tvCancel);
		TextView tvSubmit     = (TextView)dialog.findViewById(R.id.tvSubmit);
		
		final EditText etEmail 	  = (EditText)dialog.findViewById(R.id.etEmail);
		
		tvCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick (View view)
			{
				dialog.dismiss();
				HideKeyboard();				
				
			}
		});
		tvSubmit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
	  		    Matcher matcher_email = pattern.matcher(etEmail.getText().toString().trim());
				// The empty check runs first so a blank field gets its own message instead of the
				// invalid-format one.
				if(etEmail.getText().toString().trim().equals(""))
				{
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.signUp_alert_email_empty));
					etEmail.setText("");
					etEmail.requestFocus();
					openKeyboard(etEmail);
				}
				else if(!matcher_email.matches())
					{
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.signUp_alert_email_incorrect));
					etEmail.requestFocus();
					openKeyboard(etEmail);
				    }
				else
				{
					if(Internet_Check.checkInternetConnection(LoginActivity.this))
					{
						HideKeyboard();
						// The trimmed email is passed as the task's only parameter.
						new ClickOnForgotPassword().execute(etEmail.getText().toString().trim());
					}
					else
						AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.internet_alert_message));
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * getCurrentFocus() can return null when no view has focus; the resulting exception is caught
	 * and logged, so the call just does nothing.
	 */
	private void HideKeyboard()
	{
		try
		{
			InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		e.printStackTrace();
		
		}
	}
	/**
	 * Sends the email as a forgot-password action and reports whether the server accepted it.
	 */
	private class ClickOnForgotPassword extends AsyncTask<String, Void, String>
	{

		/**
		 * strResult starts empty, so an exception in doInBackground leaves it blank and
		 * onPostExecute shows the failure alert.
		 */
		String strResult  ="";
		String editString = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(LoginActivity.this);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.show();
			progress.setContentView(R.layout.progress);
		}

		@Override
		protected String doInBackground(String... params)
		{
			try 
			{
				// Kept so that onPostExecute can name the address in the not-registered message.
				editString = params[0];
				JSONObject jsonObj_Main = new JSONObject();
				jsonObj_Main.put(WebElements.ACTION, WebElements.FORGOT_PASSWORD.ACTION);
				jsonObj_Main.put(WebElements.FORGOT_PASSWORD.EMAIL, params[0]);	
				strResult = CallWebService.Webserice_Call_Json(jsonObj_Main);
						
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return strResult;
		}

		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			try
			{
				progress.dismiss();
				
				// A null or blank response, as when the request fails, shows the failure alert and
				// leaves the forgot-password dialog open.
				if(strResult == null || strResult.trim().equals(""))
				{
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.Alert_failure));
				}
				else
				{
					JSONObject jobject = new JSONObject(result);
					// A missing STATUS key throws inside this try block, so the exception is only
					// logged and no toast appears.
					if(jobject.getString("STATUS").equals("1"))
					{
						AlertDialogUtility.showPositiveToast(LoginActivity.this, getResources().getString(R.string.forgot_pass_correct));
						// On success the dialog closes and focus moves to the username field so
						// the user can log in.
						dialog.dismiss();
						etUsername.setText("");
						etUsername.requestFocus();
						openKeyboard(etUsername);
					}
					else
					{
						AlertDialogUtility.showNegativeToast(LoginActivity.this, editString +" is not registered with us");
						
					}
					
				}
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Sends the trimmed username and password as a login action; on success it stores the session
	 * and moves on to the tabbed main screen.
	 */
	private class ClickOnLogin extends AsyncTask<String, Void, String>
	{
		String strResult  ="";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progress = new ProgressDialog(LoginActivity.this);
			progress.setMessage("Authenticating...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				JSONObject jsonObj_Main = new JSONObject();
				jsonObj_Main.put(WebElements.ACTION, WebElements.LOG_IN.ACTION);
				// The fields are read here in doInBackground, not passed in, which is why the
				// execute argument is unused.
				jsonObj_Main.put(WebElements.LOG_IN.USERNAME,etUsername.getText().toString().trim());
				jsonObj_Main.put(WebElements.LOG_IN.PASSWORD,etPassword.getText().toString().trim());
				strResult = CallWebService.Webserice_Call_Json(jsonObj_Main);
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			try
			{
				progress.dismiss();
				
				// A failed request leaves the result empty.
				if(strResult == null || strResult.trim().equals(""))
				{
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.Alert_failure));
				}
				else
				{
					JSONObject jobject = new JSONObject(result);
					if(jobject.getString("STATUS").equals("1"))
					{
						
						Log.v("log", "ID: "+jobject.getJSONObject("RESULT").getJSONObject("user").getString("user_id"));
						// Stores the user_id, first_name and email taken from RESULT.user; any
						// missing key throws, and the catch below skips the navigation.
						SessionManager.saveUserDetail(getApplicationContext(), jobject.getJSONObject("RESULT").getJSONObject("user").getString("user_id")
								      ,jobject.getJSONObject("RESULT").getJSONObject("user").getString("first_name")
								      ,jobject.getJSONObject("RESULT").getJSONObject("user").getString("email"));
						
						String temp = SessionManager.getuserName(LoginActivity.this);
						// Capitalises only the first letter, so "john" becomes "John"; an empty
						// name throws here, and the catch skips navigation.
						String feed_back = temp.substring(0, 1);
						   feed_back = temp.substring(0, 1).toUpperCase()+temp.substring(1,temp.length());
						 
						   AlertDialogUtility.showPositiveToast(LoginActivity.this, "Welcome" +" "+feed_back);
						
						
						// Set before MainTabActivity starts so that the next screen sees the flag.
						GlobalData.callCurrentRoundDetail = true;
						Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);			  	
						startActivity(intent);
						// Finishing removes the login screen from the back stack, so back from the
						// main screen does not return here.
						finish();
					}
					else
					{
						// A non-"1" status is treated as wrong credentials: the password is
						// cleared and refocused while the username is kept.
						AlertDialogUtility.showNegativeToast(LoginActivity.this,getResources().getString(R.string.login_alert_wrong_user));
						etPassword.setText("");
						etPassword.requestFocus();
						openKeyboard(etPassword);
					}
					
				}
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}	
	}
	
	
	/*--------------------------Onclick Method------------------*/
	
	private View.OnClickListener onRegisterClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) {
			
			if(Internet_Check.checkInternetConnection(LoginActivity.this))
			{
				Intent intent = new Intent(LoginActivity.this , SignUpActivity.class);
				startActivity(intent);
			}
			else
				AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.internet_alert_message));
			
		}
		
	};
	
	private View.OnClickListener onLoginClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v)
		{
			// When both fields are empty, the username message is shown first, the same as when
			// only the username is empty.
			if(	(etUsername.getText().toString().trim().equals(""))&&(etPassword.getText().toString().trim().equals("")))
			{
				AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.Alert_username_empty));
				etUsername.requestFocus();
				openKeyboard(etUsername);
			}
			
			else if(	etUsername.getText().toString().trim().equals(""))
				{
				AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.Alert_username_empty));
				etUsername.requestFocus();
				openKeyboard(etUsername);
					
				}
			
			else if(etPassword.getText().toString().trim().equals(""))
				{
				AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.Alert_password_empty));
				etPassword.requestFocus();
				openKeyboard(etPassword);
					
				}
			else
			{
				if(Internet_Check.checkInternetConnection(LoginActivity.this))
				{
					// The empty-string argument is not used by the task.
					new ClickOnLogin().execute("");
					
				}
				else
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(R.string.internet_alert_message));
			}
			
		}
		
	};
	private View.OnClickListener onForGotPasswordClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v)
		{
			// Hides any open keyboard before the dialog covers the login form.
			HideKeyboard();
			Alert_Forgot_Password();			
		}
		
	};

	@Override
	public void onBackPressed()
	{
	  // Uses the default behaviour, which finishes this activity.
	  super.onBackPressed();
	
	}
	
}
