/*
 * Loads the current round's matches for the logged-in user on a background thread, with no
 * progress dialog. It appends them to two caller-owned lists: one of ClassRoundDetails and one of
 * each match's trimmed formatted date. On status "1" it also sets the global total-round count,
 * the global selected round index and the session's voting-system flag. After parsing, the match
 * list is sorted by date with SortByDate, while the date list keeps server order. Nothing runs on
 * completion, so callers check the lists and apiResponse once the task ends.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bean.ClassRoundDetails;
import com.custom.ClassAPIResponse;
import com.custom.GlobalData;
import com.custom.LogM;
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

public class CurrentRoundDetailsTask extends AsyncTask<String, Void, String> {
	
	private ProgressDialog mDialog;
	private Context context;
	
	/**
	 * Receives parsed matches; it is appended to and never cleared, so reusing one list across
	 * runs keeps earlier entries.
	 */
	ArrayList<ClassRoundDetails> current_round_details;
	
	private ClassAPIResponse apiResponse;
	/**
	 * Gets each match's trimmed match_formated_date in server order; it is not re-sorted with the
	 * matches, so indexes may no longer line up after the sort.
	 */
	ArrayList<String> alDateTime;
	
	SortByDate sortByDate;
	
	public CurrentRoundDetailsTask(Context context, ArrayList<ClassRoundDetails> current_round_details, ClassAPIResponse apiResponse, ArrayList<String> alDateTime) {
		
		this.context = context;
		this.current_round_details = current_round_details;
		this.apiResponse = apiResponse;
		this.alDateTime = alDateTime;
		
		this.sortByDate = new SortByDate();
	}
	
	@Override
	protected void onPreExecute() {}

	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(WebElements.ACTION, WebElements.CURRENT_ROUND_DETAILS.ACTION);
			// The user id is read from the session through the context given at construction, on
			// the background thread.
			jsonObject.put(WebElements.CURRENT_ROUND_DETAILS.USER_ID, SessionManager.getuserId(context));
			
			String result = CallWebService.Webserice_Call_Json(jsonObject);
			LogM.d("Result: " + result);
			if(result!=null) {
				parseJSON(result);
			}
			// parseJSON swallows its own errors, so "fail" comes only from the request building or
			// the web call.
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}
	
	private void parseJSON(String res)
	{
		try {
			
			JSONObject jObject = new JSONObject(res);
			
			this.apiResponse.status = jObject.getString("STATUS");
			
			if(this.apiResponse.status.equalsIgnoreCase("0"))
			{
				this.apiResponse.message = jObject.getString("RESULT");
			}
			else if(this.apiResponse.status.equalsIgnoreCase("1"))
			{
				// getString returns the RESULT object as JSON text, so message holds the raw
				// payload before it is parsed below.
				this.apiResponse.message = jObject.getString("RESULT");
				JSONObject jObj = jObject.getJSONObject("RESULT");
				// total_rounds arrives as a string; a non-numeric value throws, and the catch
				// below swallows it, so no matches are added and no voting flag is stored.
				GlobalData.TotalRounds = Integer.parseInt(jObj.getString("total_rounds"));

				SessionManager.setVotingSysStatus(context.getApplicationContext(), jObj.getBoolean("voting_system_status"));

				JSONArray jArray = jObj.getJSONArray("details");
				// Any exception on a match, such as a missing required field, stops the loop:
				// matches added so far stay in both lists, but the sort never runs.
				// selectedRoundNo is overwritten for each match, so it ends as the last match's
				// round_id minus one, e.g. round_id "4" gives 3.
				for (int i = 0; i < jArray.length(); i++) {
					
					JSONObject obj=jArray.getJSONObject(i);
					
					// round ids from the server start at 1, the selected round index at 0
					GlobalData.selectedRoundNo = Integer.parseInt(obj.optString("round_id"))-1;
					
					ClassRoundDetails detail = new ClassRoundDetails();
					detail.round_matches_id = obj.getString("round_matches_id"); 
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

					// vote_details and each of vote1 to vote3 are optional: RoundVoteDetail exists
					// only when vote_details is an object, and each RoundVote only when its own
					// key is one, so absent votes stay null and missing fields inside a vote
					// become "".
					JSONObject jsonVoteDetail = obj.optJSONObject("vote_details");

					if (jsonVoteDetail != null) {

						// RoundVoteDetail and RoundVote are inner classes, so each is created
						// through the enclosing detail instance.
						detail.voteDetail = detail.new RoundVoteDetail();

						JSONObject jsonVote1 = jsonVoteDetail.optJSONObject("vote1");
						if (jsonVote1 != null) {
							detail.voteDetail.roundVote1 = detail.new RoundVote();
							detail.voteDetail.roundVote1.player_id = jsonVote1.optString("player_id");
							detail.voteDetail.roundVote1.player_number = jsonVote1.optString("player_number");
							detail.voteDetail.roundVote1.player_name = jsonVote1.optString("player_name");
							detail.voteDetail.roundVote1.team_id = jsonVote1.optString("team_id");
							detail.voteDetail.roundVote1.player_odds = jsonVote1.optString("player_odds");
						}

						JSONObject jsonVote2 = jsonVoteDetail.optJSONObject("vote2");
						if (jsonVote2 != null) {
							detail.voteDetail.roundVote2 = detail.new RoundVote();
							detail.voteDetail.roundVote2.player_id = jsonVote2.optString("player_id");
							detail.voteDetail.roundVote2.player_number = jsonVote2.optString("player_number");
							detail.voteDetail.roundVote2.player_name = jsonVote2.optString("player_name");
							detail.voteDetail.roundVote2.team_id = jsonVote2.optString("team_id");
							detail.voteDetail.roundVote2.player_odds = jsonVote2.optString("player_odds");
						}

						JSONObject jsonVote3 = jsonVoteDetail.optJSONObject("vote3");
						if (jsonVote3 != null) {
							detail.voteDetail.roundVote3 = detail.new RoundVote();
							detail.voteDetail.roundVote3.player_id = jsonVote3.optString("player_id");
							detail.voteDetail.roundVote3.player_number = jsonVote3.optString("player_number");
							detail.voteDetail.roundVote3.player_name = jsonVote3.optString("player_name");
							detail.voteDetail.roundVote3.team_id = jsonVote3.optString("team_id");
							detail.voteDetail.roundVote3.player_odds = jsonVote3.optString("player_odds");
						}

					}
					
					current_round_details.add(detail);
					// The date is trimmed only here; the comparator parses the untrimmed
					// match_formated_date.
					alDateTime.add(detail.match_formated_date.trim());
				}
				
				Log.v("Btracker" , "Before Sort: " + current_round_details.size());
				
				// Collections.sort is stable, so matches whose dates compare equal, including
				// unparseable ones, keep their server order.
				Collections.sort(current_round_details, sortByDate);
				Log.v("Btracker" , "After Sort: " + current_round_details.size());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
	}
	
	// Orders matches by their formatted date; unparseable dates compare as equal
	public class SortByDate implements Comparator<ClassRoundDetails> {

	    SortByDate() {
	    }

		@Override
		public int compare(ClassRoundDetails lhs, ClassRoundDetails rhs) {
			int comp = 0;
			
			try {
				// This pattern expects a full weekday, day, full month name, a comma and the year,
				// with the names in English, as the server sends them whatever the device language.
				SimpleDateFormat simpledate1 = new SimpleDateFormat("EEEE dd MMMMM, yyyy", Locale.ENGLISH);
				// Long.compare gives a negative value when lhs is earlier, so matches end up
				// earliest first; a fresh formatter is made on every comparison.
				comp = Long.compare(simpledate1.parse(lhs.match_formated_date).getTime(), simpledate1.parse(rhs.match_formated_date).getTime());
			} catch (Exception e) {
			    e.printStackTrace();
			}
			
			return comp;
		}
	}
}
