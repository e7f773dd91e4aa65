/*
 * Fetches one match's details from the web service on a background thread and turns the reply into
 * a ClassMatchDetails record. The constructor stores the query values and two caller-owned
 * objects, match_details and apiResponse. onPreExecute shows a blocking progress dialog.
 * doInBackground builds a JSON request, sends it through CallWebService, and has parseJSON fill
 * apiResponse and append at most one record to match_details. onPostExecute or onCancelled then
 * closes the dialog; the task reports nothing back itself, so callers read the shared list and
 * response object once it has finished.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bean.ClassMatchDetails;
import com.custom.ClassAPIResponse;
import com.custom.SessionManager;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The String passed to execute is never read; the String result is either "success" or "fail".
 */
public class MatchDetailsTask extends AsyncTask<String, Void, String>
{
	/**
	 * Holds the round that is sent to the server, which is already one higher than the constructor
	 * argument.
	 */
	private int round_id;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private Context context;
	private String user_id = "";
	private String round_match_id = "";
	private String team_1_id = "";
	private String team_2_id = "";
	/**
	 * Caller-owned list; parseJSON appends to it without clearing it, so running the task twice on
	 * the same list leaves two entries.
	 */
	ArrayList<ClassMatchDetails> match_details;
	/**
	 * Keeps references to match_details and apiResponse, so the background parse writes straight
	 * into the caller's objects. The context must be able to host a dialog, since onPreExecute
	 * builds one from it.
	 */
	public MatchDetailsTask(Context context, int round_id, String user_id, String round_match_id,
			String team_1_id, String team_2_id, ArrayList<ClassMatchDetails> match_details,ClassAPIResponse apiResponse) {
		this.context = context;
		this.round_id = round_id;
		// The round that is sent is shifted by one: a caller passing 0 makes the request carry
		// round 1.
		this.round_id+=1;
		this.user_id = user_id;
		this.round_match_id = round_match_id;
		this.team_1_id = team_1_id;
		this.team_2_id = team_2_id;
		this.match_details=match_details;
		this.apiResponse=apiResponse;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground. The dialog can't be closed by an outside
		// touch or the back key, so it stays until onPostExecute or onCancelled dismisses it.
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		// The custom layout is set after show() because an AlertDialog-based dialog installs its
		// own content when it is first shown, and that would replace a layout set earlier.
		mDialog.setContentView(R.layout.progress);
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(WebElements.ACTION, WebElements.MATCH_DETAILS.ACTION);
			// Sends the incremented round_id, not the value the caller passed in.
			jsonObject.put(WebElements.MATCH_DETAILS.ROUND_ID, round_id);
			jsonObject.put(WebElements.MATCH_DETAILS.USER_ID, user_id);
			jsonObject.put(WebElements.MATCH_DETAILS.ROUND_MATCHES_ID, round_match_id);
			jsonObject.put(WebElements.MATCH_DETAILS.TEAM1_ID, team_1_id);
			jsonObject.put(WebElements.MATCH_DETAILS.TEAM2_ID, team_2_id);
			// Blocks this background thread until the service replies; a null reply skips parsing
			// and leaves apiResponse and match_details untouched.
			String jsonResult = CallWebService
					.Webserice_Call_Json(jsonObject);
			if (jsonResult != null) {
				parseJSON(jsonResult);
			}
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}

	/**
	 * Fills the shared apiResponse and builds one ClassMatchDetails from the reply. Fields read
	 * with getString, getJSONObject, getJSONArray or getBoolean are required: if one is missing,
	 * the exception jumps to the catch below, apiResponse keeps whatever was already set, and no
	 * record is added. Fields read with opt methods are optional and come back empty or null
	 * instead.
	 */
	private void parseJSON(String result) {
		try {

			JSONObject jObject = new JSONObject(result);

			// STATUS "0" only copies the RESULT message; "1" also parses RESULT as an object; any
			// other status leaves the message and the list unchanged.
			apiResponse.status = jObject.getString("STATUS");
			if (apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("RESULT");
			} else if (apiResponse.status.equalsIgnoreCase("1")) {
				apiResponse.message = jObject.getString("RESULT");
				ClassMatchDetails detail = new ClassMatchDetails();
				JSONObject object = jObject.getJSONObject("RESULT");
				detail.round_id = object.getString("round_id");
				detail.round_matches_id = object.getString("round_matches_id");
				detail.handleMsg = object.optString("handle");
				
				// Expert tips are optional at every level: the whole block, each of expert1 to
				// expert4, and each of their vote1 to vote3. Only the parts that are present get
				// an object created, so a missing vote leaves that vote slot unset.
				JSONObject jsonExpertTips = object.optJSONObject("expert_tips");
				if(jsonExpertTips != null){
				JSONObject jsonExpert1 = jsonExpertTips.optJSONObject("expert1");
				
				if(jsonExpert1 != null){
					// The tip and vote classes are inner classes of ClassMatchDetails, so each
					// instance is created through the enclosing detail with detail.new.
					detail.expertTips1 = detail.new MatchExpertTips();
					// optString yields an empty string when the key is absent, so the trim calls
					// on player_name below can't hit a null.
					detail.expertName1 = jsonExpert1.optString("expert_1_name");
					
					JSONObject jsonE1V1 = jsonExpert1.optJSONObject("vote1");
					if(jsonE1V1 != null){
						detail.expertTips1.expertVote1 = detail.new ExpertVote();
						detail.expertTips1.expertVote1.player_id = jsonE1V1.optString("player_id");
						detail.expertTips1.expertVote1.player_name = jsonE1V1.optString("player_name").trim();
						detail.expertTips1.expertVote1.player_number = jsonE1V1.optString("player_number");
						detail.expertTips1.expertVote1.player_odds = jsonE1V1.optString("player_odds");
						detail.expertTips1.expertVote1.team_id = jsonE1V1.optString("team_id");
					}
					JSONObject jsonE1V2 = jsonExpert1.optJSONObject("vote2");
					if(jsonE1V2 != null){
						detail.expertTips1.expertVote2 = detail.new ExpertVote();
						detail.expertTips1.expertVote2.player_id = jsonE1V2.optString("player_id");
						detail.expertTips1.expertVote2.player_name = jsonE1V2.optString("player_name").trim();
						detail.expertTips1.expertVote2.player_number = jsonE1V2.optString("player_number");
						detail.expertTips1.expertVote2.player_odds = jsonE1V2.optString("player_odds");
						detail.expertTips1.expertVote2.team_id = jsonE1V2.optString("team_id");
					}
					JSONObject jsonE1V3 = jsonExpert1.optJSONObject("vote3");
					if(jsonE1V3 != null){
						detail.expertTips1.expertVote3 = detail.new ExpertVote();
						detail.expertTips1.expertVote3.player_id = jsonE1V3.optString("player_id");
						detail.expertTips1.expertVote3.player_name = jsonE1V3.optString("player_name").trim();
						detail.expertTips1.expertVote3.player_number = jsonE1V3.optString("player_number");
						detail.expertTips1.expertVote3.player_odds = jsonE1V3.optString("player_odds");
						detail.expertTips1.expertVote3.team_id = jsonE1V3.optString("team_id");
					}
				}
				
				// Same layout as expert1, written into the second slot with the expert_2_name key.
				JSONObject jsonExpert2 = jsonExpertTips.optJSONObject("expert2");
				if(jsonExpert2 != null){
					detail.expertTips2 = detail.new MatchExpertTips();
					detail.expertName2 = jsonExpert2.optString("expert_2_name");
					
				
					JSONObject jsonE2V1 = jsonExpert2.optJSONObject("vote1");
					if(jsonE2V1 != null){
						detail.expertTips2.expertVote1 = detail.new ExpertVote();
						detail.expertTips2.expertVote1.player_id = jsonE2V1.optString("player_id");
						detail.expertTips2.expertVote1.player_name = jsonE2V1.optString("player_name").trim();
						detail.expertTips2.expertVote1.player_number = jsonE2V1.optString("player_number");
						detail.expertTips2.expertVote1.player_odds = jsonE2V1.optString("player_odds");
						detail.expertTips2.expertVote1.team_id = jsonE2V1.optString("team_id");
					}
					JSONObject jsonE2V2 = jsonExpert2.optJSONObject("vote2");
					if(jsonE2V2 != null){
						detail.expertTips2.expertVote2 = detail.new ExpertVote();
						detail.expertTips2.expertVote2.player_id = jsonE2V2.optString("player_id");
						detail.expertTips2.expertVote2.player_name = jsonE2V2.optString("player_name").trim();
						detail.expertTips2.expertVote2.player_number = jsonE2V2.optString("player_number");
						detail.expertTips2.expertVote2.player_odds = jsonE2V2.optString("player_odds");
						detail.expertTips2.expertVote2.team_id = jsonE2V2.optString("team_id");
					}
					JSONObject jsonE2V3 = jsonExpert2.optJSONObject("vote3");
					if(jsonE2V3 != null){
						detail.expertTips2.expertVote3 = detail.new ExpertVote();
						detail.expertTips2.expertVote3.player_id = jsonE2V3.optString("player_id");
						detail.expertTips2.expertVote3.player_name = jsonE2V3.optString("player_name").trim();
						detail.expertTips2.expertVote3.player_number = jsonE2V3.optString("player_number");
						detail.expertTips2.expertVote3.player_odds = jsonE2V3.optString("player_odds");
						detail.expertTips2.expertVote3.team_id = jsonE2V3.optString("team_id");
					}
				}
					
				// Same layout again for the third slot.
				JSONObject jsonExpert3 = jsonExpertTips.optJSONObject("expert3");
				if(jsonExpert3 != null){
					detail.expertTips3 = detail.new MatchExpertTips();
					detail.expertName3 = jsonExpert3.optString("expert_3_name");
					
					JSONObject jsonE3V1 = jsonExpert3.optJSONObject("vote1");
					if(jsonE3V1 != null){
						detail.expertTips3.expertVote1 = detail.new ExpertVote();
						detail.expertTips3.expertVote1.player_id = jsonE3V1.optString("player_id");
						detail.expertTips3.expertVote1.player_name = jsonE3V1.optString("player_name").trim();
						detail.expertTips3.expertVote1.player_number = jsonE3V1.optString("player_number");
						detail.expertTips3.expertVote1.player_odds = jsonE3V1.optString("player_odds");
						detail.expertTips3.expertVote1.team_id = jsonE3V1.optString("team_id");
					}
					JSONObject jsonE3V2 = jsonExpert3.optJSONObject("vote2");
					if(jsonE3V2 != null){
						detail.expertTips3.expertVote2 = detail.new ExpertVote();
						detail.expertTips3.expertVote2.player_id = jsonE3V2.optString("player_id");
						detail.expertTips3.expertVote2.player_name = jsonE3V2.optString("player_name").trim();
						detail.expertTips3.expertVote2.player_number = jsonE3V2.optString("player_number");
						detail.expertTips3.expertVote2.player_odds = jsonE3V2.optString("player_odds");
						detail.expertTips3.expertVote2.team_id = jsonE3V2.optString("team_id");
					}
					JSONObject jsonE3V3 = jsonExpert3.optJSONObject("vote3");
					if(jsonE3V3 != null){
						detail.expertTips3.expertVote3 = detail.new ExpertVote();
						detail.expertTips3.expertVote3.player_id = jsonE3V3.optString("player_id");
						detail.expertTips3.expertVote3.player_name = jsonE3V3.optString("player_name").trim();
						detail.expertTips3.expertVote3.player_number = jsonE3V3.optString("player_number");
						detail.expertTips3.expertVote3.player_odds = jsonE3V3.optString("player_odds");
						detail.expertTips3.expertVote3.team_id = jsonE3V3.optString("team_id");
					}
				}
				
				// Fourth and last expert slot; any expert beyond expert4 in the reply is not read.
				JSONObject jsonExpert4 = jsonExpertTips.optJSONObject("expert4");
				if(jsonExpert4 != null){
					detail.expertTips4 = detail.new MatchExpertTips();
					detail.expertName4 = jsonExpert4.optString("expert_4_name");

					JSONObject jsonE4V1 = jsonExpert4.optJSONObject("vote1");
					if(jsonE4V1 != null){
						detail.expertTips4.expertVote1 = detail.new ExpertVote();
						detail.expertTips4.expertVote1.player_id = jsonE4V1.optString("player_id");
						detail.expertTips4.expertVote1.player_name = jsonE4V1.optString("player_name").trim();
						detail.expertTips4.expertVote1.player_number = jsonE4V1.optString("player_number");
						detail.expertTips4.expertVote1.player_odds = jsonE4V1.optString("player_odds");
						detail.expertTips4.expertVote1.team_id = jsonE4V1.optString("team_id");
					}
					JSONObject jsonE4V2 = jsonExpert4.optJSONObject("vote2");
					if(jsonE4V2 != null){
						detail.expertTips4.expertVote2 = detail.new ExpertVote();
						detail.expertTips4.expertVote2.player_id = jsonE4V2.optString("player_id");
						detail.expertTips4.expertVote2.player_name = jsonE4V2.optString("player_name").trim();
						detail.expertTips4.expertVote2.player_number = jsonE4V2.optString("player_number");
						detail.expertTips4.expertVote2.player_odds = jsonE4V2.optString("player_odds");
						detail.expertTips4.expertVote2.team_id = jsonE4V2.optString("team_id");
					}
					JSONObject jsonE4V3 = jsonExpert4.optJSONObject("vote3");
					if(jsonE4V3 != null){
						detail.expertTips4.expertVote3 = detail.new ExpertVote();
						detail.expertTips4.expertVote3.player_id = jsonE4V3.optString("player_id");
						detail.expertTips4.expertVote3.player_name = jsonE4V3.optString("player_name").trim();
						detail.expertTips4.expertVote3.player_number = jsonE4V3.optString("player_number");
						detail.expertTips4.expertVote3.player_odds = jsonE4V3.optString("player_odds");
						detail.expertTips4.expertVote3.team_id = jsonE4V3.optString("team_id");
					}
				}
			}
				
				// voting_system_status is required. It is handed to SessionManager with the
				// application context rather than the task's own context.
				SessionManager.setVotingSysStatus(context.getApplicationContext(),
						object.getBoolean("voting_system_status"));
				Log.v("log", "Check: " + object.isNull("vote_details"));
				// vote_details may be JSON null or an empty string, and both mean no votes; only
				// an object is walked. Keys match case-insensitively: "vote1" and "vote2" fill
				// their own fields, and any other key fills the vote3 fields from the "vote3"
				// entry. For example, keys vote1 and vote3 set the vote1 and vote3 fields and
				// leave vote2 untouched.
				if (object.isNull("vote_details")) {
				} else if(object.getString("vote_details")
						.equals("")){
				}else{
					JSONArray keys = object.getJSONObject("vote_details")
							.names();
					for (int i = 0; i < keys.length(); i++) {
						if (keys.getString(i).equalsIgnoreCase("vote1")) {
							detail.vote1_name = object
									.getJSONObject("vote_details")
									.getJSONObject("vote1")
									.getString("player_name").trim();
							// The vote number fields take player_id, not player_number.
							detail.vote1_number = object
									.getJSONObject("vote_details")
									.getJSONObject("vote1")
									.getString("player_id");
							detail.vote1_team_id = object
									.getJSONObject("vote_details")
									.getJSONObject("vote1")
									.getString("team_id");

						} else if (keys.getString(i)
								.equalsIgnoreCase("vote2")) {
							detail.vote2_name = object
									.getJSONObject("vote_details")
									.getJSONObject("vote2")
									.getString("player_name").trim();
							detail.vote2_number = object
									.getJSONObject("vote_details")
									.getJSONObject("vote2")
									.getString("player_id");
							detail.vote2_team_id = object
									.getJSONObject("vote_details")
									.getJSONObject("vote2")
									.getString("team_id");
						} else {
							detail.vote3_name = object
									.getJSONObject("vote_details")
									.getJSONObject("vote3")
									.getString("player_name").trim();
							detail.vote3_number = object
									.getJSONObject("vote_details")
									.getJSONObject("vote3")
									.getString("player_id");
							detail.vote3_team_id = object
									.getJSONObject("vote_details")
									.getJSONObject("vote3")
									.getString("team_id");
						}
					}
				}

				// team1_details and its player array are required. Each player copies the team
				// icon, so a single player row carries the icon without needing its team.
				JSONObject jObj1 = object.getJSONObject("team1_details");
				detail.team1_id = jObj1.getString("team1_id");
				detail.team1_name = jObj1.getString("team1_name").trim();
				detail.team1_abbreviation = jObj1.getString("team1_abbreviation").trim();
				detail.team1_icon = jObj1.getString("team1_icon");
				detail.team1_score = jObj1.getString("team1_score");
				JSONArray jArrayteam1 = jObj1
						.getJSONArray("team1_player_details");

				for (int i = 0; i < jArrayteam1.length(); i++) {
					JSONObject obj = jArrayteam1.getJSONObject(i);
					ClassMatchDetails.TeamPlayerDetails objTeam1 = detail.new TeamPlayerDetails();
					objTeam1.player_id = obj.getString("player_id");
					objTeam1.player_name = obj.getString("player_name").trim();
					objTeam1.player_number = obj.getString("player_number");
					objTeam1.player_odds = obj.getString("player_odds");
					// The six stat values are kept as the strings the server sends, with no
					// numeric parsing.
					objTeam1.D = obj.getString("D");
					objTeam1.M = obj.getString("M");
					objTeam1.T = obj.getString("T");
					objTeam1.G = obj.getString("G");
					objTeam1.DT = obj.getString("DT");
					objTeam1.SC = obj.getString("SC");
					objTeam1.teamIcon = detail.team1_icon;
					detail.alTeam1Players.add(objTeam1);
				}

				// team2 mirrors team1 and reads the team2-prefixed keys.
				JSONObject jObj2 = object.getJSONObject("team2_details");
				detail.team2_id = jObj2.getString("team2_id");
				detail.team2_name = jObj2.getString("team2_name").trim();
				detail.team2_abbreviation = jObj2.getString("team2_abbreviation");
				detail.team2_icon = jObj2.getString("team2_icon");
				detail.team2_score = jObj2.getString("team2_score");
				JSONArray jArrayteam2 = jObj2
						.getJSONArray("team2_player_details");
				for (int i = 0; i < jArrayteam2.length(); i++) {
					JSONObject obj = jArrayteam2.getJSONObject(i);
					ClassMatchDetails.TeamPlayerDetails objTeam2 = detail.new TeamPlayerDetails();
					objTeam2.player_id = obj.getString("player_id");
					objTeam2.player_name = obj.getString("player_name").trim();
					objTeam2.player_number = obj.getString("player_number");
					objTeam2.player_odds = obj.getString("player_odds");
					objTeam2.D = obj.getString("D");
					objTeam2.M = obj.getString("M");
					objTeam2.T = obj.getString("T");
					objTeam2.G = obj.getString("G");
					objTeam2.DT = obj.getString("DT");
					objTeam2.SC = obj.getString("SC");
					objTeam2.teamIcon = detail.team2_icon;
					detail.alTeam2Players.add(objTeam2);
				}
				// The record is added only after every required field has parsed, so one reply
				// adds either one complete entry or none.
				match_details.add(detail);
				Log.v("log",
						"Team 1 score::::::::::: " + detail.team1_score);
				Log.v("log",
						"Team 2 score::::::::::: " + detail.team2_score);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// The result is not read. The dismiss is guarded because it can throw if the dialog's
			// window is already gone; the error is only printed.
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so the dialog must also be
		// closed here, or it would stay on screen with no way for the user to close it. Any shared
		// objects doInBackground already filled stay filled.
		super.onCancelled();
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
