/*
 * Checks the entry path. The launcher intent resolves to LoginActivity with its username, password
 * and login views, and a login with the demo credentials stores user id 1, shows the welcome toast
 * and starts MainTabActivity. That activity opens on the fixtures tab and has four tabs in all.
 * Each test gets its own stub from StandIn.start, which is stopped afterwards.
 */
package com.galvotix.bttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import com.custom.GlobalData;
import com.custom.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebServiceStub;

/** The start: the launcher activity, and signing in to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private WebServiceStub stub;

	@Before
	public void setUp() throws Exception {
		// Voting is open, and the stub must be running before any activity is built, because login
		// sends its request to it.
		stub = StandIn.start(true);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void launcherIntentStartsTheLoginScreenWithItsFields() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galvotix.bttracker");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		assertNotNull(login.findViewById(R.id.etLoginUsername));
		assertNotNull(login.findViewById(R.id.etLoginPassword));
		assertTrue(login.findViewById(R.id.tvLogin).isShown());
	}

	@Test
	public void signingInOpensTheFixturesTabOfFour() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etLoginUsername)).setText("demo");
		((EditText) login.findViewById(R.id.etLoginPassword)).setText("demo123");

		login.findViewById(R.id.tvLogin).performClick();
		// Login sends its request in the background, and the activity finishes only after the
		// reply is handled, so the session and toast checks below see the result.
		StandIn.waitFor(() -> login.isFinishing());

		assertEquals("1", SessionManager.getuserId(login));
		assertEquals("Welcome Dana", StandIn.lastToast());
		assertTrue(GlobalData.callCurrentRoundDetail);
		// Robolectric does not launch the next activity; the intent is taken from the shadow and
		// built by hand below.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("tab_fixture", tabs.getCurrentTabTag());
		assertEquals(4, tabs.getTabWidget().getTabCount());
	}
}
