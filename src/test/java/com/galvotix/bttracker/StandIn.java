/*
 * Shared helpers for the Robolectric tests. start builds a fresh WebServiceStub and points
 * CallWebService's static URL field at it by reflection, so every later request in the test
 * reaches that stub. run, waitFor and toastAfterClick drive the main looper so that AsyncTask
 * results, delayed UI work and toasts become visible to assertions. signedIn writes a login
 * session and resets GlobalData statics before building MainTabActivity, because those statics
 * survive from one test to the next. Call start before signedIn or vote, and stop the returned
 * stub afterwards.
 */
package com.galvotix.bttracker;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.GlobalData;
import com.custom.SessionManager;
import com.norratec.CallWebService;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStub;

/** Test helper: a fresh web service stand-in that the app's CallWebService talks to. */
public final class StandIn {

	private StandIn() {
	}

	public static WebServiceStub start(boolean votingOpen) throws Exception {
		// Each call builds a new stub over DEFAULT_DATA with today's date; votingOpen decides
		// whether the service accepts votes or answers that voting is closed.
		WebServiceStub stub = new WebServiceStub(Paths.get(WebServiceStub.DEFAULT_DATA), votingOpen,
				LocalDate.now()).start(0);
		pointAt(stub.url());
		return stub;
	}

	public static void pointAt(String url) throws Exception {
		// The null receiver in set only works because URL is a static field; setAccessible lets
		// the test write it when it is not public.
		Field field = CallWebService.class.getDeclaredField("URL");
		field.setAccessible(true);
		field.set(null, url);
	}

	/** Runs a task to its end, onPostExecute included, and returns doInBackground's result. */
	public static <R> R run(AsyncTask<String, Void, R> task) throws Exception {
		// get() blocks until doInBackground is done, but onPostExecute is posted to the main
		// looper, so the idle() below is what runs it before the result is returned.
		task.execute();
		R result = task.get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Runs the main looper until the condition holds, for up to ten seconds. Its clock moves on as
	 * it goes, so the app's delayed steps run too.
	 */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// The deadline uses the real clock, while each pass moves the looper's clock on by 50 ms,
		// so delayed posts fire long before ten real seconds pass; a condition that already holds
		// still costs one 50 ms step.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting");
			}
			// The short real sleep gives background threads, such as task workers and the stub,
			// time to make progress between passes.
			Thread.sleep(20);
		}
	}

	/** The text of the last toast the app showed through its toast layout, or null. */
	public static String lastToast() {
		// Only toasts built on the layout that holds R.id.tvToast can be read this way.
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
	}

	/** Clicks the view and waits for the toast that answers it. */
	public static String toastAfterClick(android.view.View view) throws Exception {
		// Reset first, so a toast left over from earlier cannot satisfy the wait below.
		ShadowToast.reset();
		view.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return lastToast();
	}

	/** The tabs as the demo user sees them right after signing in (the session state login leaves). */
	public static MainTabActivity signedIn() {
		// Writes the session a login would leave, then empties the round cache, sets
		// selectedRoundNo back to 0 and sets callCurrentRoundDetail, so the new activity fetches
		// the current round again instead of reusing an earlier test's state.
		SessionManager.saveUserDetail(RuntimeEnvironment.getApplication(), "1", "Dana", "demo@bttracker.example");
		GlobalData.saRoundsStored.clear();
		GlobalData.selectedRoundNo = 0;
		GlobalData.callCurrentRoundDetail = true;
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** The fragment the current tab shows. */
	public static Fragment shown(MainTabActivity main) {
		// Fragment transactions commit through posted work, so the looper is idled first;
		// otherwise the lookup could still return the previous fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.realTabContent);
	}

	/** Casts the demo user's vote straight through the service, as the match screen's request does. */
	public static void vote(String match, String player, int slot) throws Exception {
		// Goes through CallWebService itself, so it reaches whatever URL pointAt last set; the
		// user id is fixed to "1", and slot is sent as last_votes for that player.
		CallWebService.Webserice_Call_Json(new org.json.JSONObject().put("action", "addUserMatchVotes")
				.put("user_id", "1").put("round_matches_id", match).put("last_votes_player_id", player)
				.put("last_votes", slot));
	}
}
