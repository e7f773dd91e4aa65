/*
 * Fetches the club leaderboard for the user stored in the session. It gives team details, each
 * with a nested list of per-player vote rows, and fills the caller's list and
 * GlobalData.TotalTeams. The dialog is shown in onPreExecute, the request is sent and parsed in
 * doInBackground, and the dialog is dismissed in onPostExecute. Unlike the other leaderboard
 * tasks, a successful reply replaces the list's contents instead of appending to them.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bean.ClassLeaderboardByClubDetails;
import com.custom.ClassAPIResponse;
import com.custom.GlobalData;
import com.custom.LogM;
import com.custom.SessionManager;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardByClubDetailsTask extends AsyncTask<String, Void, String> {

    private ClassAPIResponse apiResponse;
    private Context context;
    ArrayList<ClassLeaderboardByClubDetails> leaderboardByClub_details;
    private ProgressDialog mDialog;

    public LeaderboardByClubDetailsTask(Context context, ArrayList<ClassLeaderboardByClubDetails> leaderboardByClub_details, ClassAPIResponse apiResponse) {
        this.context = context;
        this.leaderboardByClub_details = leaderboardByClub_details;
        this.apiResponse = apiResponse;
    }

    @Override
    protected void onPreExecute() {

        mDialog = new ProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.setContentView(R.layout.progress);

    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(WebElements.ACTION, WebElements.LEADERBOARD_BY_CLUB_DETAILS.ACTION);
            // The user id is read from SessionManager through the context at run time, on the
            // worker thread.
            jsonObject.put(WebElements.LEADERBOARD_BY_CLUB_DETAILS.USER_ID, SessionManager.getuserId(context));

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

            // Status "0" leaves both the list and TotalTeams as a previous run left them.
            if (apiResponse.status.equalsIgnoreCase("0")) {

                apiResponse.message = jObject.getString("RESULT");

            } else if (apiResponse.status.equalsIgnoreCase("1")) {

                apiResponse.message = jObject.getString("RESULT");
                // If RESULT is not an array, getJSONArray throws before the clear, so the old list
                // and count survive. Clearing waits until the array is in hand.
                JSONArray jArray = jObject.getJSONArray("RESULT");
                // The clear and the reset happen on the worker thread, against the caller's own
                // list and the global counter.
                leaderboardByClub_details.clear();
                GlobalData.TotalTeams = 0;
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    ClassLeaderboardByClubDetails detail = new ClassLeaderboardByClubDetails();

                    detail.team_id = obj.getString("team_id");
                    detail.team_name = obj.getString("team_name");
                    detail.team_abbreviation = obj.getString("team_abbreviation");
                    detail.team_icon = obj.getString("team_icon");
                    detail.team_odds = obj.getString("team_odds");

                    // A team without a team_leader_board array throws here. That team and every
                    // later one are dropped, while teams already added stay.
                    JSONArray jlocalArray = obj.getJSONArray("team_leader_board");
for (int j=0;j<jlocalArray.length();j++) {
    JSONObject jObj = jlocalArray.getJSONObject(j);
    // TeamLeaderBoard is an inner class of the team detail, so each row is created through it.
    // Rows keep the order of the reply.
    ClassLeaderboardByClubDetails.TeamLeaderBoard teams = detail.new TeamLeaderBoard();
    teams.player_id = jObj.getString("player_id");
    teams.player_number = jObj.getString("player_number");
    teams.player_name = jObj.getString("player_name");
    teams.all_votes_id = jObj.getString("all_votes_id");
    teams.total_votes = jObj.getString("total_votes");
    teams.player_odds = jObj.getString("player_odds");

    detail.alTeamLeaderboard.add(teams);
}

                    leaderboardByClub_details.add(detail);
                    // Updated per team so it matches the list size even after a partial parse. An
                    // empty RESULT clears the list and the count.
                    GlobalData.TotalTeams = leaderboardByClub_details.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(String result) {

        try {
            // The dialog is dismissed whatever the result, and any exception from dismiss is only
            // printed.
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
