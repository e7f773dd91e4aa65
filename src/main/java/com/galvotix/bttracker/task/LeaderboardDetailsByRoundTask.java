/*
 * Fetches one round's player vote leaderboard for the session user and appends it to the caller's
 * list, recording status and message in ClassAPIResponse. No progress dialog is used: onPreExecute
 * and onPostExecute are empty and mDialog is never assigned. The caller sees completion only
 * through the objects this task fills.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bean.ClassLeaderboardDetails;
import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.custom.SessionManager;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardDetailsByRoundTask extends AsyncTask<String, Void, String> {

    private ClassAPIResponse apiResponse;
    private Context context;
    ArrayList<ClassLeaderboardDetails> leaderboard_details;
    private ProgressDialog mDialog;
    private String  str_round_id;

    public LeaderboardDetailsByRoundTask(Context context, ArrayList<ClassLeaderboardDetails> leaderboard_details,String roundId,ClassAPIResponse apiResponse) {
        this.context = context;
        this.leaderboard_details = leaderboard_details;
        this.apiResponse = apiResponse;
        str_round_id = roundId;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(WebElements.ACTION, WebElements.LEADERBOARD_DETAILS_BY_ROUND.ACTION);
            jsonObject.put(WebElements.LEADERBOARD_DETAILS_BY_ROUND.USER_ID, SessionManager.getuserId(context));
            // The round id is sent as the String the caller passed, not converted to a number.
            jsonObject.put(WebElements.LEADERBOARD_DETAILS_BY_ROUND.ROUND_ID, str_round_id);

            String result = CallWebService.Webserice_Call_Json(jsonObject);
            LogM.d("Result: " + result);
            if (result != null) {
                parseJSON(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "fail";
        }

        return "success";
    }

    private void parseJSON(String result) {
        try {

            JSONObject jObject = new JSONObject(result);
            apiResponse.status = jObject.getString("STATUS");

            // Status "0" stores RESULT as the message. Any status other than "0" or "1" touches
            // nothing but status.
            if (apiResponse.status.equalsIgnoreCase("0")) {

                apiResponse.message = jObject.getString("RESULT");

            } else if (apiResponse.status.equalsIgnoreCase("1")) {

                apiResponse.message = jObject.getString("RESULT");
                JSONArray jArray = jObject.getJSONArray("RESULT");
                // A missing key in any entry throws to the outer catch and ends the loop. Entries
                // already added stay in the list.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    ClassLeaderboardDetails detail = new ClassLeaderboardDetails();

                    // In this reply the vote id arrives as "round_votes_id". It is stored in
                    // all_votes_id so the same ClassLeaderboardDetails bean serves both this and
                    // the overall leaderboard.
                    detail.all_votes_id = obj.getString("round_votes_id");
                    detail.player_id = obj.getString("player_id");
                    detail.player_number = obj.getString("player_number");
                    detail.player_name = obj.getString("player_name");
                    detail.player_odds = obj.getString("player_odds");
                    detail.team_id = obj.getString("team_id");
                    detail.team_name = obj.getString("team_name");
                    detail.team_abbre = obj.getString("team_abbreviation");
                    detail.team_icon = obj.getString("team_icon");
                    detail.team_odds = obj.getString("team_odds");
                    detail.total_votes = obj.getString("total_votes");

                    // Entries are appended without clearing, so reusing one list for several
                    // rounds mixes their rows.
                    leaderboard_details.add(detail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(String result) {
    }

}
