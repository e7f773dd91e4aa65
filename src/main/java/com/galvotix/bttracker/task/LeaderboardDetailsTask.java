/*
 * Fetches the overall player vote leaderboard for the session user and appends one
 * ClassLeaderboardDetails per entry to the caller's list, setting status and message on
 * ClassAPIResponse. Like the by-round task, it has no dialog and empty pre/post hooks, so
 * everything happens in doInBackground and parseJSON on the worker thread.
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

public class LeaderboardDetailsTask extends AsyncTask<String, Void, String> {

    private ClassAPIResponse apiResponse;
    private Context context;
    ArrayList<ClassLeaderboardDetails> leaderboard_details;
    private ProgressDialog mDialog;

    public LeaderboardDetailsTask(Context context, ArrayList<ClassLeaderboardDetails> leaderboard_details,ClassAPIResponse apiResponse) {
        this.context = context;
        this.leaderboard_details = leaderboard_details;
        this.apiResponse = apiResponse;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(WebElements.ACTION, WebElements.LEADERBOARD_DETAILS.ACTION);
            // Only the action and the session user id are sent; no round filter applies here.
            jsonObject.put(WebElements.LEADERBOARD_DETAILS.USER_ID, SessionManager.getuserId(context));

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

            // Status "0" keeps RESULT as the message text. Other statuses besides "1" leave the
            // list and message untouched.
            if (apiResponse.status.equalsIgnoreCase("0")) {

                apiResponse.message = jObject.getString("RESULT");

            } else if (apiResponse.status.equalsIgnoreCase("1")) {

                // For status "1", message receives the JSON text of the RESULT array.
                apiResponse.message = jObject.getString("RESULT");
                JSONArray jArray = jObject.getJSONArray("RESULT");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    ClassLeaderboardDetails detail = new ClassLeaderboardDetails();

                    // The vote id key here is "all_votes_id", where the by-round reply uses
                    // "round_votes_id" for the same field.
                    detail.all_votes_id = obj.getString("all_votes_id");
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

                    // Rows are appended in reply order and the list is never cleared. A missing
                    // key in one entry stops the loop, and earlier rows are kept.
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
