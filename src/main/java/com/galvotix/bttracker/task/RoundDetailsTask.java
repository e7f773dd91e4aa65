/*
 * Fetches the match list of one round from the web service on a background thread, then parses the
 * reply on the UI thread into lists and a response object that the caller passed in.
 * doInBackground only posts the request and keeps the raw text in responseStr. onPostExecute hands
 * that text to parseJSON, which sets apiResponse, stores the voting system flag in the session,
 * refills round_details and alDateTime, and sorts round_details by match day with SortByDate. The
 * results reach the caller only through those shared objects, not through the task's result
 * string.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bean.ClassRoundDetails;
import com.custom.ClassAPIResponse;
import com.custom.SessionManager;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoundDetailsTask extends AsyncTask<String, Void, String> {
	private Context context;
	private ProgressDialog mDialog;
	private int round_id = 0;
	private String responseStr = "";
	/**
	 * Owned by the caller and filled in place; its contents are replaced on each status "1" reply
	 * that parses.
	 */
	ArrayList<ClassRoundDetails> round_details;
	private ClassAPIResponse apiResponse;
	ArrayList<String> alDateTime;

	// Comparator
	SortByDate sortByDate;

	public RoundDetailsTask(Context context, int round_id,
			ArrayList<ClassRoundDetails> round_details,
			ClassAPIResponse apiResponse, ArrayList<String> alDateTime) {
		this.context = context;
		this.round_id = round_id;
		// The value passed in is shifted up by one before it is sent, so a caller passing 0
		// requests round id 1.
		this.round_id++;
		this.round_details = round_details;
		this.apiResponse = apiResponse;
		this.alDateTime = alDateTime;
		sortByDate = new SortByDate();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// Round details
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(WebElements.ACTION, WebElements.ROUND_DETAILS_BY_ID.ACTION);
			jsonObject.put(WebElements.ROUND_DETAILS_BY_ID.ROUND_ID, round_id);
			jsonObject.put(WebElements.ROUND_DETAILS_BY_ID.USER_ID, SessionManager.getuserId(context));
			String result = CallWebService.Webserice_Call_Json(jsonObject);
			// A null or blank reply leaves responseStr empty, so onPostExecute skips parsing and
			// the shared objects keep their old values.
			if (result != null && result.trim().length() != 0) {
				responseStr = result;
			}
			// "success" only means no exception was thrown; a blank reply also returns it, and
			// onPostExecute does not look at this value.
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "fail";
	}

	private void parseJSON(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			apiResponse.status = jObject.getString(WebElements.STATUS);
			// Status "0" sets only the message, leaving the lists and session flag untouched; a
			// status other than "0" or "1" changes only apiResponse.status.
			if (apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("RESULT");
			} else if (apiResponse.status.equalsIgnoreCase("1")) {
				apiResponse.message = jObject.getString("RESULT");
				JSONArray jArray = jObject.getJSONObject("RESULT")
						.getJSONArray("details");
				// code for checking voting system status
				SessionManager.setVotingSysStatus(context.getApplicationContext(), jObject.getJSONObject("RESULT")
                        .getBoolean(WebElements.VOTING_SYSTEM_STATUS));

				// Clearing comes after the details array and voting flag are read, so if either
				// key is missing the exception leaves the old lists intact. Both lists are cleared
				// together so they start from the same empty state.
				if (round_details.size() > 0) {
					round_details.clear();
					alDateTime.clear();
				}
				
				
				// If a record lacks any required key, getString throws and parsing stops. Records
				// already added stay in the lists, unsorted, because the sort comes after this
				// loop.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject obj = jArray.getJSONObject(i);
					ClassRoundDetails detail = new ClassRoundDetails();
					detail.round_matches_id = obj
							.getString("round_matches_id");
					detail.round_id = obj.getString("round_id");
					detail.team_1_id = obj.getString("team_1_id");
					detail.team_2_id = obj.getString("team_2_id");
					detail.odd_team_1 = obj.getString("odd_team_1");
					detail.odd_team_2 = obj.getString("odd_team_2");
					detail.match_date_time = obj.getString("match_date_time");
					detail.match_formated_date = obj.getString("match_formated_date");
					detail.match_formated_time = obj.getString("match_formated_time");
					detail.match_formated_date_time = obj.getString("match_formated_date_time");
					detail.match_venue = obj.getString("match_venue");
					detail.team_1_score = obj.getString("team_1_score");
					detail.team_2_score = obj.getString("team_2_score");
					detail.winning_team_id = obj.getString("winning_team_id");
					detail.given_all_votes = obj.getString("given_all_votes");
					detail.match_result_string = obj.getString("match_result_string");
					detail.team_1_name = obj.getString("team_1_name");
					detail.team_1_abbreviation = obj.getString("team_1_abbreviation");
					detail.team_1_icon = obj.getString("team_1_icon");						
					detail.team_2_name = obj.getString("team_2_name");
					detail.team_2_abbreviation = obj.getString("team_2_abbreviation");
					detail.team_2_icon = obj.getString("team_2_icon");
					
					//vote details
					JSONObject jsonVoteDetail = obj.optJSONObject("vote_details");
					if( jsonVoteDetail != null ) {
						detail.voteDetail = detail.new RoundVoteDetail();
						JSONObject jsonVote1 = jsonVoteDetail.optJSONObject("vote1");
						if( jsonVote1 != null ) {
							detail.voteDetail.roundVote1.player_id = jsonVote1.optString("player_id");
							detail.voteDetail.roundVote1.player_number = jsonVote1.optString("player_number");
							detail.voteDetail.roundVote1.player_name = jsonVote1.optString("player_name");
							detail.voteDetail.roundVote1.team_id = jsonVote1.optString("team_id");
							detail.voteDetail.roundVote1.player_odds = jsonVote1.optString("player_odds");
						}
						JSONObject jsonVote2 = jsonVoteDetail.optJSONObject("vote2");
						if( jsonVote2 != null ) {
							detail.voteDetail.roundVote2.player_id = jsonVote2.optString("player_id");
							detail.voteDetail.roundVote2.player_number = jsonVote2.optString("player_number");
							detail.voteDetail.roundVote2.player_name = jsonVote2.optString("player_name");
							detail.voteDetail.roundVote2.team_id = jsonVote2.optString("team_id");
							detail.voteDetail.roundVote2.player_odds = jsonVote2.optString("player_odds");
						}
						
						JSONObject jsonVote3 = jsonVoteDetail.optJSONObject("vote3");
						if( jsonVote3 != null ) {
							detail.voteDetail.roundVote3.player_id = jsonVote3.optString("player_id");
							detail.voteDetail.roundVote3.player_number = jsonVote3.optString("player_number");
							detail.voteDetail.roundVote3.player_name = jsonVote3.optString("player_name");
							detail.voteDetail.roundVote3.team_id = jsonVote3.optString("team_id");
							detail.voteDetail.roundVote3.player_odds = jsonVote3.optString("player_odds");
						}
					}
					
					round_details.add(detail);
					Log.v("log", "" + detail.match_formated_date);
					// alDateTime keeps server order while round_details is re-sorted below, so
					// positions in the two lists match only when the server already sent matches
					// in date order.
					alDateTime.add(detail.match_formated_date.trim());
				}
				Log.v("Btracker","Before Sort: "+ round_details.size());
				//Sort by date
				Collections.sort(round_details,sortByDate);
				Log.v("Btracker","After Sort: "+ round_details.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (responseStr != null && responseStr.trim().length() != 0) {
				parseJSON(responseStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares two matches by the calendar day parsed from match_formated_date, earlier day first;
	 * a new formatter is built for each comparison.
	 */
	public class SortByDate implements Comparator<ClassRoundDetails> {
		SortByDate() {
		}

		@Override
		public int compare(ClassRoundDetails lhs, ClassRoundDetails rhs) {
			int result = 0;
			try {
				SimpleDateFormat simpledate1 = new SimpleDateFormat(
						"EEEE dd MMMMM, yyyy", Locale.ENGLISH);
				// The pattern has no time of day, so only the calendar day decides the order. The
				// day and month names are read in English, as the server sends them.
				result = Long.compare(
						simpledate1.parse(lhs.match_formated_date).getTime(),
						simpledate1.parse(rhs.match_formated_date).getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// When either date fails to parse, the exception is printed and 0 is returned, so the
			// pair counts as equal and keeps its order.
			return result;
		}
	}
}
