/*
 * Covers the settings tab of a signed-in MainTabActivity: the info screens, the review link, the
 * feedback form, connection status and logout, plus the Facebook and Twitter share actions on the
 * match detail screen. setUp starts the stub, signs in, waits for the round data and switches to
 * the settings tab. open clicks a row, and settle then moves the main looper on one second so
 * fragment changes and posted work have run before the assertions. Answers are read back from
 * toasts through StandIn, and started activities from the activity shadow's intent queue.
 */
package com.galvotix.bttracker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.custom.FbHelper;
import com.custom.GlobalData;
import com.custom.SessionManager;
import com.galvotix.bttracker.LoginActivity;
import com.galvotix.bttracker.MainTabActivity;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.StandIn;
import com.galvotix.bttracker.fixture.FixtureMatchDetailVPFragment;
import com.galvotix.bttracker.fixture.FixturesGestureFragment;
import com.facebook.Session;
import com.norratec.CallWebService;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import webservice.WebServiceStub;

/** The settings tab, feedback, connection status, logout, and sharing from the match screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private WebServiceStub stub;
	private MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		stub = StandIn.start(true);
		main = StandIn.signedIn();
		// Waiting for the round count keeps the current-round reply from landing in the middle of
		// a test.
		StandIn.waitFor(() -> GlobalData.TotalRounds == 23);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_settings");
		settle();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void open(int row) {
		main.findViewById(row).performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutPrivacyAndTermsShowTheirTextAndGoBack() {
		// Each row holds the settings row to click, the TextView on the screen it opens, and the
		// string that view must show.
		int[][] screens = { { R.id.rlAboutUs, R.id.tvAboutUsInfo, R.string.about_us },
				{ R.id.rlPrivacy, R.id.tvPrivacyPolicyInfo, R.string.privacy_policy },
				{ R.id.rlTermsAndCond, R.id.tvTermsInfo, R.string.terms_conditions } };
		for (int[] screen : screens) {
			open(screen[0]);
			assertEquals(main.getString(screen[2]), text(screen[1]));
			// ivBack must bring back SettingsFragment, because the next row is clicked from the
			// settings list.
			main.findViewById(R.id.ivBack).performClick();
			settle();
			assertTrue(StandIn.shown(main) instanceof SettingsFragment);
		}
	}

	@Test
	public void reviewOpensTheMarketOrElseItsWebPage() {
		open(R.id.rlReview);
		assertEquals(Uri.parse("market://details?id=com.galvotix.bttracker"),
				shadowOf(main).getNextStartedActivity().getData());

		// With checkActivities on, starting an intent that no activity matches throws, much as on
		// a device without the store app. The app must then fall back to the web page, which is
		// registered as resolvable just below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galvotix.bttracker"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web,
				new android.content.pm.ResolveInfo());
		open(R.id.rlReview);
		assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void logoutClearsTheSessionAndAnotherUserCanSignIn() throws Exception {
		// The second account must exist before logout, so that a different user can sign in right
		// after.
		registerSecondUser();
		open(R.id.rlLogout);
		assertEquals(main.getString(R.string.Settings_logout), StandIn.lastToast());
		// Logout clears the stored user id, zeroes the round count and empties the fixtures' round
		// cache, then finishes the tabs and starts LoginActivity.
		assertEquals("", SessionManager.getuserId(main));
		assertEquals(0, GlobalData.TotalRounds);
		assertTrue(FixturesGestureFragment.alRoundDetails.isEmpty());
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.etLoginUsername)).setText("sam_s");
		((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret12");
		assertEquals("Welcome Sam", StandIn.toastAfterClick(login.findViewById(R.id.tvLogin)));
		// The new session holds the second account's id, not the id from before logout.
		assertEquals("2", SessionManager.getuserId(login));
	}

	/** A second registered user, through the same service the sign-up screen uses. */
	private static void registerSecondUser() throws Exception {
		// Registration goes straight through CallWebService, reaching the stub through the URL
		// that setUp set.
		CallWebService.Webserice_Call_Json(new JSONObject().put("action", "user_registration").put("username", "sam_s")
				.put("password", "secret12").put("email", "sam@example.org").put("first_name", "sam"));
	}

	private String feedbackAnswer(String name, String email, String comment) throws Exception {
		((EditText) main.findViewById(R.id.etFeedbackName)).setText(name);
		((EditText) main.findViewById(R.id.etFeedbackEmail)).setText(email);
		((EditText) main.findViewById(R.id.etFeedbackComment)).setText(comment);
		// toastAfterClick clears earlier toasts, so the text returned is the answer to this
		// submission only.
		return StandIn.toastAfterClick(main.findViewById(R.id.ivSend));
	}

	@Test
	public void feedbackIsPrefilledCheckedAndSent() throws Exception {
		open(R.id.rlFeedback);
		// The name and email fields are filled in from the stored session.
		assertEquals("Dana", text(R.id.etFeedbackName));
		assertEquals("demo@bttracker.example", text(R.id.etFeedbackEmail));
		// Feedback is sent with a field focused, the state the form is in while the user types;
		// the other feedback test covers sending with no focus.
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.etFeedbackComment));

		// A name of only spaces, an empty email, a malformed email and a comment of only spaces
		// each get their own message. Only valid input gets the success message and goes back to
		// settings.
		assertEquals(main.getString(R.string.Feedback_Alert_name_empty), feedbackAnswer(" ", "demo@bttracker.example", "Hi"));
		assertEquals(main.getString(R.string.signUp_alert_email_empty), feedbackAnswer("Dana", "", "Hi"));
		assertEquals(main.getString(R.string.signUp_alert_email_incorrect), feedbackAnswer("Dana", "demo@", "Hi"));
		assertEquals(main.getString(R.string.Feedback_Alert_Comment_empty), feedbackAnswer("Dana", "demo@bttracker.example", " "));

		assertEquals(main.getString(R.string.Feedback_toast_success), feedbackAnswer("Dana", "demo@bttracker.example", "Great app"));
		assertTrue(StandIn.shown(main) instanceof SettingsFragment);
	}

	@Test
	public void refusedFeedbackShowsTheServicesMessage() throws Exception {
		open(R.id.rlFeedback);
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.etFeedbackComment));
		// An id the service does not know makes it refuse; its message is shown as sent, and the
		// form stays open.
		SessionManager.saveUserDetail(main, "99", "Dana", "demo@bttracker.example");
		assertEquals("Please sign in to send feedback", feedbackAnswer("Dana", "demo@bttracker.example", "Hi"));
		assertTrue(StandIn.shown(main) instanceof FeedbackFragment);

		// Back with no field focused.
		shadowOf(main).setCurrentFocus(null);
		main.findViewById(R.id.ivSettings).performClick();
		assertTrue(StandIn.shown(main) instanceof SettingsFragment);
	}

	@Test
	public void connectionStatusFollowsTheNetwork() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		open(R.id.rlConnStatus);
		assertEquals("Wi-Fi", text(R.id.tvConnectionMethod));
		assertEquals("Yes", text(R.id.tvInternetAvail));

		shadowOf(cm).setActiveNetworkInfo(null);
		// The broadcast makes the screen read the connectivity state again.
		main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		settle();
		assertEquals("Not Connected", text(R.id.tvConnectionMethod));
		assertEquals("No", text(R.id.tvInternetAvail));

		// Online over another network on a device with no mobile radio.
		NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
		// Mobile info is removed and Wi-Fi is set disconnected, so only the active ethernet
		// network can make the screen report that the internet is available.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(ethernet);
		main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		settle();
		assertEquals("Yes", text(R.id.tvInternetAvail));
	}

	@Test
	public void offlineReviewAndFeedbackSayThereIsNoConnection() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, review and feedback both stop before starting any activity or
		// request and show the offline string instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		String offline = main.getString(R.string.internet_alert_message);

		assertEquals(offline, StandIn.toastAfterClick(main.findViewById(R.id.rlReview)));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		open(R.id.rlFeedback);
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.etFeedbackComment));
		assertEquals(offline, feedbackAnswer("Dana", "demo@bttracker.example", "Hi"));
		assertTrue(StandIn.shown(main) instanceof FeedbackFragment);
	}

	/** Opens the current round's first match, whose screen holds the share icons. */
	private void openMatch() throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_fixture");
		settle();
		// matchPosition 0 picks the current round's first match, and the detail screen is pushed
		// onto the fixtures tab directly.
		GlobalData.matchPosition = 0;
		main.pushFragments("tab_fixture", new FixtureMatchDetailVPFragment(), false, true);
		// sharing_msg is filled in once the match has loaded, so its round suffix marks the detail
		// data as ready.
		StandIn.waitFor(() -> MainTabActivity.sharing_msg.endsWith("round 8"));
		settle();
	}

	@Test
	public void facebookShareStartsTheSdksSignIn() throws Exception {
		openMatch();
		main.findViewById(R.id.ivFacebook).performClick();
		settle();
		assertTrue(GlobalData.isFacebookClicked);
		Intent signIn = shadowOf(main).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", signIn.getComponent().getClassName());

		// A helper built with a saved state signs in the same way.
		Session.setActiveSession(null);
		new FbHelper(main, null).login();
		signIn = shadowOf(main).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", signIn.getComponent().getClassName());
	}

	@Test
	public void twitterShareGoesToTheTwitterAppWithTheScreenshot() throws Exception {
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		// Registering the Twitter package lets the share go straight to that app with the text and
		// a screenshot.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
		openMatch();
		main.findViewById(R.id.ivTwitter).performClick();
		settle();

		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.twitter.android", send.getPackage());
		assertEquals("My brownlow votes for ADL v CAR, round 8", send.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra is a file URI, and the screenshot written there must not be empty.
		File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shot.length() > 0);
	}

	@Test
	public void twitterShareWithoutTheAppAbortsItsSignIn() throws Exception {
		openMatch();
		ShadowLog.clear();
		main.findViewById(R.id.ivTwitter).performClick();
		// Without the app, the share's sign-in fails here, and the only trace is this log line
		// under the Btracker tag.
		StandIn.waitFor(() -> ShadowLog.getLogsForTag("Btracker").stream()
				.anyMatch(log -> log.msg.equals("Twitter Login Error...")));
	}
}
