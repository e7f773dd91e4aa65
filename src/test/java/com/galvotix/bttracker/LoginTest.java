/*
 * Each test starts a new stub web service and a fully started LoginActivity, and stops the stub
 * afterwards. Sign-in attempts go through signIn, which types both fields and returns the toast
 * text that toastAfterClick reports for the login button; forgotPassword does the same for the
 * dialog. Assertions compare toasts with the app's string resources, so rewording a resource does
 * not break them.
 */
package com.galvotix.bttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.custom.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import webservice.WebServiceStub;

/** The login screen's jobs other than a good sign-in (StartTest): refusals, links, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private WebServiceStub stub;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		stub = StandIn.start(true);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private EditText field(int id) {
		return (EditText) login.findViewById(id);
	}

	private String signIn(String username, String password) throws Exception {
		field(R.id.etLoginUsername).setText(username);
		field(R.id.etLoginPassword).setText(password);
		return StandIn.toastAfterClick(login.findViewById(R.id.tvLogin));
	}

	@Test
	public void wrongPasswordOrUnknownUserIsRefusedAndThePasswordCleared() throws Exception {
		String wrongUser = login.getString(R.string.login_alert_wrong_user);
		// A wrong password and an unknown user get the same message, so the reply does not reveal
		// which part was wrong.
		assertEquals(wrongUser, signIn("demo", "wrong12"));
		assertEquals("", field(R.id.etLoginPassword).getText().toString());
		// Every captured log line is scanned to make sure the typed password never appears in it.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("password kept out of the log", item.msg.contains("wrong12"));
		}
		assertEquals(wrongUser, signIn("nobody", "demo123"));
		assertFalse(login.isFinishing());
		// An empty user id shows that nothing was stored in the session.
		assertEquals("", SessionManager.getuserId(login));
	}

	@Test
	public void emptyUsernameOrPasswordGetsItsAlertWithoutAsking() throws Exception {
		// Username is checked before password, so with both empty only the username alert appears.
		// After the password alert, focus sits on the password field.
		assertEquals(login.getString(R.string.Alert_username_empty), signIn("", ""));
		assertEquals(login.getString(R.string.Alert_username_empty), signIn("", "demo123"));
		assertEquals(login.getString(R.string.Alert_password_empty), signIn("demo", ""));
		assertTrue(field(R.id.etLoginPassword).hasFocus());
	}

	@Test
	public void registerAndHowToPlayLinksOpenTheirScreens() {
		login.findViewById(R.id.tvRegister).performClick();
		// getNextStartedActivity consumes each started intent, so each click is checked against
		// its own intent.
		assertEquals(SignUpActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tvHowToPlay).performClick();
		assertEquals(HowToPlayActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.ivHowToPlay).performClick();
		assertEquals(HowToPlayActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	private Dialog forgotPassword(String email) throws Exception {
		login.findViewById(R.id.tvForgotPassword).performClick();
		// The dialog the link opens is picked up as the latest dialog, and the same instance is
		// returned for later checks.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
		StandIn.toastAfterClick(dialog.findViewById(R.id.tvSubmit));
		return dialog;
	}

	@Test
	public void forgotPasswordAnswersByWhetherTheEmailIsRegistered() throws Exception {
		Dialog dialog = forgotPassword("demo@bttracker.example");
		assertEquals(login.getString(R.string.forgot_pass_correct), StandIn.lastToast());
		// A registered address closes the dialog; an unknown one keeps it open with a message
		// naming the address.
		assertFalse(dialog.isShowing());

		dialog = forgotPassword("someone@else.example");
		assertEquals("someone@else.example is not registered with us", StandIn.lastToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void forgotPasswordChecksTheEmailAndCancelCloses() throws Exception {
		Dialog dialog = forgotPassword("");
		assertEquals(login.getString(R.string.signUp_alert_email_empty), StandIn.lastToast());
		((EditText) dialog.findViewById(R.id.etEmail)).setText("not-an-email");
		dialog.findViewById(R.id.tvSubmit).performClick();
		assertEquals(login.getString(R.string.signUp_alert_email_incorrect), StandIn.lastToast());

		dialog.findViewById(R.id.tvCancel).performClick();
		assertFalse(dialog.isShowing());
		// Null means cancelling started no other screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
