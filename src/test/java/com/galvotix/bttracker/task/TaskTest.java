/*
 * Runs the app's task classes directly against the stub and checks what each writes into the lists
 * and ClassAPIResponse it was handed. StandIn.run executes each task, waits for doInBackground and
 * then runs onPostExecute. A plain Activity is the context, and setUp saves a session so tasks
 * send user id 1. Tasks return "success" when a reply was handled and "fail" when the service
 * cannot be reached. The service's own verdict lands in response.status as "1" or "0", with its
 * message. Tests that need votes add them through AddUserMatchVotesTaskNew first.
 */
package com.galvotix.bttracker.task;

import static com.galvotix.bttracker.StandIn.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bean.ClassAddPlayerMatchVote;
import com.bean.ClassLeaderboardByClubDetails;
import com.bean.ClassLeaderboardDetails;
import com.bean.ClassMatchDetails;
import com.bean.ClassRoundDetails;
import com.custom.ClassAPIResponse;
import com.custom.GlobalData;
import com.custom.SessionManager;
import com.galvotix.bttracker.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.WebServiceStub;

/** The task classes against the web service stand-in: what each writes on success and on failure. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	private WebServiceStub stub;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		stub = StandIn.start(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SessionManager.saveUserDetail(activity, "1", "Dana", "demo@bttracker.example");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Loads the current round into a new list; other tests call this first so that the round
	 * globals and the response are set before their own task runs.
	 */
	private ArrayList<ClassRoundDetails> currentRound(ClassAPIResponse response) throws Exception {
		ArrayList<ClassRoundDetails> list = new ArrayList<ClassRoundDetails>();
		assertEquals("success", run(new CurrentRoundDetailsTask(activity, list, response, new ArrayList<String>())));
		return list;
	}

	private JSONObject vote(String matchId, String playerId, int slot) throws Exception {
		// Slots 1 to 3 are sent as "0", and only the last_votes pair carries the change, with slot
		// as its vote value.
		return new JSONObject().put("action", "addUserMatchVotes").put("user_id", "1")
				.put("round_matches_id", matchId).put("votes_1_player_id", "0").put("votes_2_player_id", "0")
				.put("votes_3_player_id", "0").put("last_votes_player_id", playerId).put("last_votes", slot);
	}

	private ClassAPIResponse add(JSONObject request, ClassAddPlayerMatchVote voted) throws Exception {
		ClassAPIResponse response = new ClassAPIResponse();
		assertEquals("success", run(new AddUserMatchVotesTaskNew(activity, request, voted, response)));
		return response;
	}

	@Test
	public void currentRoundSetsRoundGlobalsAndSortsMatchesByDate() throws Exception {
		// The stored status is set to false first, so the true read below can only come from the
		// reply.
		SessionManager.setVotingSysStatus(activity, false);
		ClassAPIResponse response = new ClassAPIResponse();
		ArrayList<ClassRoundDetails> list = currentRound(response);

		assertEquals("1", response.status);
		assertEquals(23, GlobalData.TotalRounds);
		// selectedRoundNo counts from zero: 7 is round 8, the round every match in the list
		// carries.
		assertEquals(7, GlobalData.selectedRoundNo);
		assertTrue(SessionManager.getVotingSysStatus(activity));
		assertEquals(4, list.size());
		// Dates are parsed before comparing, because text in this weekday-first format does not
		// sort by date.
		SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMMMM, yyyy");
		for (int i = 1; i < list.size(); i++) {
			assertFalse(format.parse(list.get(i).match_formated_date)
					.before(format.parse(list.get(i - 1).match_formated_date)));
			assertEquals("8", list.get(i).round_id);
		}
	}

	@Test
	public void roundDetailsAsksForTheNextRoundAndReplacesTheLists() throws Exception {
		ClassAPIResponse response = new ClassAPIResponse();
		ArrayList<ClassRoundDetails> list = currentRound(response);
		ArrayList<String> dates = new ArrayList<String>();
		dates.add("stale");

		// Index 0 brings round 1. The stale entry is dropped, not kept, leaving one date for each
		// of the 4 matches.
		run(new RoundDetailsTask(activity, 0, list, response, dates));

		assertEquals("1", response.status);
		assertEquals(4, list.size());
		assertEquals(4, dates.size());
		for (ClassRoundDetails detail : list) {
			assertEquals("1", detail.round_id);
			assertFalse(detail.team_1_score.isEmpty());
		}
		// A round, with its vote slots, can be written out as a serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list.get(0));
	}

	@Test
	public void roundWithoutMatchesKeepsTheListsAndGivesTheMessage() throws Exception {
		ClassAPIResponse response = new ClassAPIResponse();
		ArrayList<ClassRoundDetails> list = currentRound(response);

		// Index 22 is round 23, which has no matches; with status 0 the list already held is kept
		// as it was.
		run(new RoundDetailsTask(activity, 22, list, response, new ArrayList<String>()));

		assertEquals("0", response.status);
		assertEquals("No matches found for round 23", response.message);
		assertEquals(4, list.size());
	}

	@Test
	public void matchDetailsReadTeamsPlayersTipsAndTheUsersVotes() throws Exception {
		// A vote of 3 for player 901 in match 101 is cast first, so it shows up in the vote3
		// fields while vote1 stays blank.
		add(vote("101", "901", 3), new ClassAddPlayerMatchVote());
		ClassAPIResponse response = new ClassAPIResponse();
		ArrayList<ClassMatchDetails> details = new ArrayList<ClassMatchDetails>();

		assertEquals("success", run(new MatchDetailsTask(activity, 0, "1", "101", "", "", details, response)));

		assertEquals("1", response.status);
		ClassMatchDetails match = details.get(0);
		// Six players a side, each carrying its team's icon.
		assertEquals(6, match.alTeam1Players.size());
		assertEquals(6, match.alTeam2Players.size());
		assertEquals(match.team1_icon, match.alTeam1Players.get(0).teamIcon);
		assertFalse(match.team1_score.isEmpty());
		assertEquals("Sam Birtles", match.vote3_name);
		assertEquals("901", match.vote3_number);
		assertEquals("", match.vote1_name);
		assertEquals("Sam Kicker", match.expertName1);
		assertFalse(match.expertTips1.expertVote3.player_name.isEmpty());
		// The first expert's tips have a slot-3 player, while the third expert has none for this
		// match.
		assertEquals("", match.expertTips3.expertVote3.player_name);
		assertTrue(match.handleMsg.startsWith("MEL v BRL"));
	}

	@Test
	public void voteFillsThePlayerAndTheSamePlayerTwiceIsRefused() throws Exception {
		ClassAddPlayerMatchVote voted = new ClassAddPlayerMatchVote();
		ClassAPIResponse response = add(vote("801", "301", 2), voted);
		assertEquals("1", response.status);
		assertEquals("301", voted.player_id);
		assertEquals("CAR", voted.team_abbreviation);
		assertTrue(voted.team_icon.endsWith("/icons/CAR.png"));

		// The same player in the same match is refused with status 0, even though the slot
		// differs.
		response = add(vote("801", "301", 3), new ClassAddPlayerMatchVote());
		assertEquals("0", response.status);
		assertTrue(response.message.contains("already"));
	}

	@Test
	public void refusedVoteStoresTheClosedVotingStatus() throws Exception {
		stub.stop();
		// A stub with voting closed. The stored status is set true first, so the false read
		// afterwards comes from the refusal.
		stub = StandIn.start(false);
		SessionManager.setVotingSysStatus(activity, true);

		ClassAPIResponse response = add(vote("801", "301", 1), new ClassAddPlayerMatchVote());

		assertEquals("0", response.status);
		assertEquals("Voting is closed", response.message);
		assertFalse(SessionManager.getVotingSysStatus(activity));
	}

	@Test
	public void removedVoteLeavesTheLeaderboard() throws Exception {
		add(vote("801", "301", 2), new ClassAddPlayerMatchVote());
		JSONObject request = new JSONObject().put("action", "deleteUserMatchVotes").put("user_id", "1")
				.put("round_matches_id", "801").put("votes_1_player_id", "0").put("votes_2_player_id", 0)
				.put("votes_3_player_id", "0").put("remove_votes_player_id", "301").put("remove_votes", 2);
		ClassAPIResponse response = new ClassAPIResponse();
		// Removing 301's slot-2 vote leaves the user with no votes, so the overall leaderboard
		// comes back empty with status 1.
		run(new DeleteUserMatchVotesTask(activity, request, response));
		assertEquals("1", response.status);

		ArrayList<ClassLeaderboardDetails> rows = new ArrayList<ClassLeaderboardDetails>();
		response = new ClassAPIResponse();
		run(new LeaderboardDetailsTask(activity, rows, response));
		assertEquals("1", response.status);
		assertTrue(rows.isEmpty());
	}

	@Test
	public void leaderboardsSumTheUsersVotesHighestFirst() throws Exception {
		// 301 gets 1 in round 8 and 3 in round 7, totalling 4, and 101 gets 2 in round 8. Overall
		// 301 leads; in round 8, 101 leads 2 to 1.
		add(vote("801", "301", 1), new ClassAddPlayerMatchVote());
		add(vote("801", "101", 2), new ClassAddPlayerMatchVote());
		add(vote("702", "301", 3), new ClassAddPlayerMatchVote());

		ArrayList<ClassLeaderboardDetails> overall = new ArrayList<ClassLeaderboardDetails>();
		run(new LeaderboardDetailsTask(activity, overall, new ClassAPIResponse()));
		assertEquals(2, overall.size());
		assertEquals("301", overall.get(0).player_id);
		assertEquals("4", overall.get(0).total_votes);
		assertEquals("CAR", overall.get(0).team_abbre);

		ArrayList<ClassLeaderboardDetails> round8 = new ArrayList<ClassLeaderboardDetails>();
		run(new LeaderboardDetailsByRoundTask(activity, round8, "8", new ClassAPIResponse()));
		assertEquals("101", round8.get(0).player_id);
		assertEquals("2", round8.get(0).total_votes);
		assertEquals("1", round8.get(1).total_votes);

		ArrayList<ClassLeaderboardByClubDetails> clubs = new ArrayList<ClassLeaderboardByClubDetails>();
		run(new LeaderboardByClubDetailsTask(activity, clubs, new ClassAPIResponse()));
		// Clubs come in team order: index 0 (ADL) has one player, index 1 (BRL) none, and index 2
		// (CAR) has 301 with 4.
		assertEquals(9, clubs.size());
		assertEquals(9, GlobalData.TotalTeams);
		assertEquals(1, clubs.get(0).alTeamLeaderboard.size());
		assertEquals("4", clubs.get(2).alTeamLeaderboard.get(0).total_votes);
		assertTrue(clubs.get(1).alTeamLeaderboard.isEmpty());
	}

	@Test
	public void expertRoundsAndAutofillCopyTheTipsIntoBlankGamesOnly() throws Exception {
		ArrayList<String> rounds = new ArrayList<String>();
		run(new ExpertTipsStatusTask(activity, rounds, "3", new ClassAPIResponse()));
		// The rounds this expert tipped come back as a list of round numbers.
		assertEquals("[2, 4, 6, 8, 10, 12]", rounds.toString());

		add(vote("801", "301", 1), new ClassAddPlayerMatchVote());
		ClassAPIResponse response = new ClassAPIResponse();
		run(new AutoFillExpertTipsByExpert(activity, 8, 1, 1, "1", response));
		assertEquals("1", response.status);
		// Match 801 already has a vote, so autofill fills the other 3 games of round 8 and leaves
		// that one as it was.
		assertTrue(response.message.contains("3 games"));

		ArrayList<ClassLeaderboardDetails> round8 = new ArrayList<ClassLeaderboardDetails>();
		run(new LeaderboardDetailsByRoundTask(activity, round8, "8", new ClassAPIResponse()));
		assertEquals(10, round8.size());

		response = new ClassAPIResponse();
		run(new AutoFillExpertTipsByExpert(activity, 12, 1, 0, "1", response));
		// With no tips for round 12, status is 0 and the message says so.
		assertEquals("0", response.status);
		assertTrue(response.message.contains("no tips for round 12"));
	}

	@Test
	public void feedbackIsSentAndAnUnreachableServiceFails() throws Exception {
		JSONObject request = new JSONObject().put("action", "user_feedback").put("user_id", "1")
				.put("user_name", "Dana").put("user_email", "demo@bttracker.example").put("user_comment", "Nice");
		ClassAPIResponse response = new ClassAPIResponse();
		run(new FeedbackDetailsTask(activity, request, response));
		assertEquals("1", response.status);
		assertEquals("Thank you for your feedback", response.message);

		stub.stop();
		response = new ClassAPIResponse();
		// With the stub stopped, the task returns "fail" and sets the response status to "0".
		assertEquals("fail", run(new LeaderboardDetailsTask(activity, new ArrayList<ClassLeaderboardDetails>(), response)));
		assertEquals("0", response.status);
	}
}
