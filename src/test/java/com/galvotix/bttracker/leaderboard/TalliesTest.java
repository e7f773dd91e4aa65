/*
 * Drives the leaderboard and by-club tabs of a signed-in MainTabActivity against the stub and
 * checks the tallies produced by votes cast through StandIn.vote. Each test signs in and waits
 * until the current-round reply has set GlobalData.TotalRounds to 23, then switches tabs. Tab
 * content loads through background requests, so each check first waits on visible text or list
 * sizes. The cell, clubList, totalVotes and strip helpers read values back from the laid-out
 * views. ByClubFragment.TeamNo and GlobalData fields are statics, which the tests reset and read
 * to follow which club the strip shows.
 */
package com.galvotix.bttracker.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.custom.GlobalData;
import com.custom.MyScrollView;
import com.galvotix.bttracker.MainTabActivity;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.StandIn;
import com.galvotix.bttracker.byclub.ByClubFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webservice.WebServiceStub;

/** The leaderboard and by-club tabs, tallied from the votes the user cast. */
@RunWith(RobolectricTestRunner.class)
public class TalliesTest {

	private WebServiceStub stub;
	private MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		stub = StandIn.start(true);
		// The app's statics outlive a test in Robolectric's sandbox; logout resets this one.
		ByClubFragment.TeamNo = 1;
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Player 301 (CAR) and 201 (BRL) tie on 3 in round 8, 101 (ADL) has 2; 301 gets 1 more in round 7. */
	private static void castVotes() throws Exception {
		StandIn.vote("801", "301", 3);
		StandIn.vote("801", "101", 2);
		StandIn.vote("802", "201", 3);
		StandIn.vote("702", "301", 1);
	}

	private void signIn() throws Exception {
		main = StandIn.signedIn();
		// 23 is the round count in the default data, so reaching it means the current-round
		// request has been handled before any tab is shown.
		StandIn.waitFor(() -> GlobalData.TotalRounds == 23);
	}

	private void showTab(String tab) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		// Three looper seconds let the tab's fragment commit and start its load; callers wait
		// separately for replies that come later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private void openTab(String tab) throws Exception {
		signIn();
		showTab(tab);
	}

	private String cell(ListView list, int row, int id) {
		// getChildAt counts only rows currently laid out, so these row indexes hold only while
		// every row fits on screen.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void leaderboardRanksTheUsersPlayersWithTiesSharingARank() throws Exception {
		castVotes();
		openTab("tab_leaderboard");
		final ListView list = (ListView) main.findViewById(R.id.lvLBRT);
		StandIn.waitFor(() -> list.getChildCount() == 3);

		// Overall totals from castVotes are 301 with 3+1=4, 201 with 3 and 101 with 2, so ranks
		// run 1, 2, 3 with no tie.
		assertEquals("1", cell(list, 0, R.id.tvRowPosition));
		assertEquals("4", cell(list, 0, R.id.tvNoVotes));
		assertEquals("Max Marden", cell(list, 0, R.id.tvPlayerName));
		assertEquals("CAR", cell(list, 0, R.id.tvTeamName));
		assertEquals("$7.00", cell(list, 0, R.id.tvBetPoints));
		assertEquals("2", cell(list, 1, R.id.tvRowPosition));
		assertEquals("3", cell(list, 1, R.id.tvNoVotes));
		assertEquals("3", cell(list, 2, R.id.tvRowPosition));

		// Switches to per-round mode, which brings up the round spinner.
		main.findViewById(R.id.btnRoundtracker).performClick();
		((Spinner) main.findViewById(R.id.spnRound)).setSelection(7);
		StandIn.waitFor(() -> list.getChildCount() == 3 && cell(list, 0, R.id.tvNoVotes).equals("3"));
		assertEquals("ROUND 8", ((TextView) main.findViewById(R.id.btnSpinnerRound)).getText().toString());
		assertEquals("1", cell(list, 0, R.id.tvRowPosition));
		assertEquals("1", cell(list, 1, R.id.tvRowPosition));
		assertEquals("2", cell(list, 2, R.id.tvRowPosition));

		((Spinner) main.findViewById(R.id.spnRound)).setSelection(2);
		StandIn.waitFor(() -> main.findViewById(R.id.tvNoPlayersVoted).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void withNoVotesTheLeaderboardSaysSo() throws Exception {
		openTab("tab_leaderboard");
		StandIn.waitFor(() -> main.findViewById(R.id.tvNoPlayersVoted).getVisibility() == View.VISIBLE);
	}

	@Test
	public void offlineBothLeaderboardButtonsStayUsable() throws Exception {
		signIn();
		// With no active network after sign-in, the test checks only that both toggle buttons stay
		// enabled and clickable.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		showTab("tab_leaderboard");
		assertTrue(main.findViewById(R.id.btnRoundtracker).isEnabled());

		main.findViewById(R.id.btnRoundtracker).performClick();
		assertTrue(main.findViewById(R.id.btnLeaderBoard).isEnabled());
	}

	@Test
	public void betNowBannerAndOddsOpenTheBrowser() throws Exception {
		castVotes();
		openTab("tab_leaderboard");
		final ListView list = (ListView) main.findViewById(R.id.lvLBRT);
		StandIn.waitFor(() -> list.getChildCount() == 3);
		// The banner loads local asset HTML; each of the three bet spots below must start an
		// ACTION_VIEW on an https address.
		assertEquals("file:///android_asset/ad_banner.html",
				shadowOf((WebView) main.findViewById(R.id.banner_webview)).getLastLoadedUrl());

		for (View view : new View[] { main.findViewById(R.id.btnRowSportsbet), main.findViewById(R.id.llBannerView),
				list.getChildAt(0).findViewById(R.id.tvBetPoints) }) {
			view.performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the one
			// its own click started.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().startsWith("https://"));
		}
	}

	private ListView clubList() {
		return (ListView) main.findViewById(R.id.lvleaderboardByClub);
	}

	private String totalVotes() {
		return ((TextView) main.findViewById(R.id.tvTotalVotes)).getText().toString();
	}

	private ViewGroup strip() {
		return (ViewGroup) main.findViewById(R.id.llChild);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void byClubListsEachTeamsPlayersAndTotal() throws Exception {
		castVotes();
		openTab("tab_byclub");
		// Club 1 is ADL, whose only voted player is 101 with 2 votes, hence a total of 2 and a
		// single row.
		StandIn.waitFor(() -> totalVotes().equals("Total Team Votes : 2"));
		// Child 1 of the strip is the selected club's slot, and its second child is the label,
		// which is enlarged to txt_byclub_big.
		TextView selected = (TextView) ((ViewGroup) strip().getChildAt(1)).getChildAt(1);
		assertEquals(main.getResources().getDimension(R.dimen.txt_byclub_big), selected.getTextSize(), 0.5f);
		assertEquals(9, GlobalData.TotalTeams);
		// 11 children for 9 teams: teams sit at children 1 to 9, with one extra slot at each end.
		assertEquals(11, strip().getChildCount());
		assertEquals(1, clubList().getCount());
		assertEquals("Votes : 2", cell(clubList(), 0, R.id.tvRowVotes));
		assertEquals("ADL", cell(clubList(), 0, R.id.tvRowPlayerTeamName));

		main.findViewById(R.id.llNext).performClick();
		// Next moves to club 2, BRL, whose only voted player is 201 with 3.
		StandIn.waitFor(() -> ByClubFragment.TeamNo == 2 && totalVotes().equals("Total Team Votes : 3"));

		// Teams start at child 1, so child 3 is club 3, CAR, where 301 totals 3+1=4.
		strip().getChildAt(3).performClick();
		StandIn.waitFor(() -> ByClubFragment.TeamNo == 3 && totalVotes().equals("Total Team Votes : 4"));

		main.findViewById(R.id.llPrevious).performClick();
		StandIn.waitFor(() -> ByClubFragment.TeamNo == 2);

		// Club 5 has no votes, so the empty-club view appears, and the total line must be hidden
		// with it.
		strip().getChildAt(5).performClick();
		StandIn.waitFor(() -> ByClubFragment.TeamNo == 5
				&& main.findViewById(R.id.rlNoPlayers).getVisibility() == View.VISIBLE);
		assertFalse("no stale total above a club with no votes", main.findViewById(R.id.tvTotalVotes).isShown());
	}

	@Test
	public void aFirstLoadWithTenTeamsGetsTenSlots() throws Exception {
		// The stub is rebuilt over a copy of the default data with one more team line, so the
		// service reports ten teams while the app last saw nine.
		stub.stop();
		Path data = Files.createTempFile("data", ".txt");
		data.toFile().deleteOnExit();
		Files.write(data, (new String(Files.readAllBytes(Paths.get(WebServiceStub.DEFAULT_DATA)))
				+ "team|10|Sydney Swans|SYD|Sydney Cricket Ground|E2231A|$7.50\n").getBytes());
		stub = new WebServiceStub(data, true, LocalDate.now()).start(0);
		StandIn.pointAt(stub.url());
		// Cleared so the team count can only come from this stub's reply.
		GlobalData.TotalTeams = 0;
		signIn();
		// The stand-in answers one request at a time; holding it lays the strip out first.
		synchronized (stub) {
			showTab("tab_byclub");
			// No reply can arrive while the lock is held, so this is the strip as laid out before
			// the load: 11 children.
			assertEquals(11, strip().getChildCount());
		}
		// Once the reply lands, the strip grows to 10+2 children, and the new team sits at child
		// 10.
		StandIn.waitFor(() -> GlobalData.TotalTeams == 10 && strip().getChildCount() == 12);
		assertEquals("SYD", ((TextView) ((ViewGroup) strip().getChildAt(10)).getChildAt(1)).getText().toString());
	}

	@Test
	public void scrollingTheStripAfterAFailedLoadKeepsTheScreen() throws Exception {
		signIn();
		// Stopping the stub after sign-in makes the by-club load fail while the round data is
		// already in place.
		stub.stop();
		showTab("tab_byclub");

		MyScrollView hsv = (MyScrollView) main.findViewById(R.id.hsv);
		// Slot width is llHsv's width over five; stopping two slots in and lifting the finger
		// makes the strip settle on club 3.
		hsv.scrollTo(2 * (main.findViewById(R.id.llHsv).getWidth() / 5), 0);
		long t = SystemClock.uptimeMillis();
		hsv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		StandIn.waitFor(() -> ByClubFragment.TeamNo == 3);
		// Extra looper time lets the failed load finish; the list must stay empty and the activity
		// stays in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, clubList().getCount());
	}

	@Test
	public void flingingTheStripSnapsToTheNearestTeamWhateverTheRoundCount() throws Exception {
		castVotes();
		openTab("tab_byclub");
		StandIn.waitFor(() -> totalVotes().equals("Total Team Votes : 2"));
		// TotalRounds is changed after the load to show that the snap depends only on slot widths,
		// not on the round count.
		GlobalData.TotalRounds = 2;

		final MyScrollView hsv = (MyScrollView) main.findViewById(R.id.hsv);
		int slot = main.findViewById(R.id.llHsv).getWidth() / 5;
		// With 100-pixel slots, for example, the scroll stops at 233, a third of a slot past 200,
		// and the snap goes back to 200, which is club 3.
		hsv.scrollTo(2 * slot + slot / 3, 0);
		long t = SystemClock.uptimeMillis();
		hsv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));

		StandIn.waitFor(() -> ByClubFragment.TeamNo == 3 && totalVotes().equals("Total Team Votes : 4"));
	}
}
