/*
 * Loads the matches of one round, with up to three expert player picks per match. It fills two
 * caller-owned lists: the match details, and each match's formatted date at the same index.
 * onPreExecute shows a blocking dialog, doInBackground posts the round id and hands the reply to
 * parseJSON, and onPostExecute dismisses the dialog. parseJSON catches its own errors, so a
 * malformed reply still returns "success". "fail" comes only from a failure while building or
 * sending the request.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bean.ClassExpertTipsDetails;
import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertTipsTask extends AsyncTask<String, Void, String> {

    private ClassAPIResponse apiResponse;
    private Context context;
    ArrayList<ClassExpertTipsDetails> alExpertTipsDetails;
    ArrayList<String> alDateTime;
    private ProgressDialog mDialog;
    /**
     * The round id is sent as a JSON number, not a string.
     */
    private int Round_ID = 0;

    public ExpertTipsTask(Context context,int Round_ID,ArrayList<ClassExpertTipsDetails> alExpertTipsDetails,ArrayList<String> alDateTime,ClassAPIResponse apiResponse) {
        this.context = context;
        this.Round_ID = Round_ID;
        this.alExpertTipsDetails = alExpertTipsDetails;
        this.apiResponse = apiResponse;
        this.alDateTime = alDateTime;
    }

    @Override
    protected void onPreExecute() {

        mDialog = new ProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // show() runs before setContentView because ProgressDialog builds its own layout when
        // first shown. That layout would replace a view set earlier.
        mDialog.show();
        mDialog.setContentView(R.layout.progress);

    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(WebElements.ACTION, WebElements.EXPERT_TIPS.ACTION);
            jsonObject.put(WebElements.EXPERT_TIPS.ROUND_ID, Round_ID);

            String result = CallWebService.Webserice_Call_Json(jsonObject);
            LogM.d("Result::::: " + result);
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

            // With status "0", RESULT carries the message text. Any status other than "0" or "1"
            // leaves message as it was, but status is already updated.
            if (apiResponse.status.equalsIgnoreCase("0")) {

                apiResponse.message = jObject.getString("RESULT");

            } else if (apiResponse.status.equalsIgnoreCase("1")) {

                // For status "1", RESULT is an array, so message receives that array's JSON text.
                apiResponse.message = jObject.getString("RESULT");
                JSONArray jArray = jObject.getJSONArray("RESULT");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);

                    ClassExpertTipsDetails detail = new ClassExpertTipsDetails();

                    // Each of these keys is required. A missing one throws to the outer catch,
                    // which drops this match and ends the loop, while matches added earlier stay.
                    detail.round_matches_id = obj.getString("round_matches_id");
                    detail.round_id = obj.getString("round_id");
                    detail.team_1_id = obj.getString("team_1_id");
                    detail.team_2_id = obj.getString("team_2_id");
                    detail.odd_team_1 = obj.getString("odd_team_1");
                    detail.odd_team_2 = obj.getString("odd_team_2");
                    detail.match_date_time = obj.getString("match_date_time");
                    detail.match_formated_date = obj.getString("match_formated_date");
                    detail.match_formated_time = obj.getString("match_formated_time");
                    detail.match_venue = obj.getString("match_venue");
                    detail.team_1_score = obj.getString("team_1_score");
                    detail.team_2_score = obj.getString("team_2_score");
                    detail.winning_team_id = obj.getString("winning_team_id");
                    detail.match_result_string = obj.getString("match_result_string");
                    detail.team_1_name = obj.getString("team_1_name");
                    detail.team_1_abbreviation = obj.getString("team_1_abbreviation");
                    detail.team_1_icon = obj.getString("team_1_icon");
                    detail.team_2_name = obj.getString("team_2_name");
                    detail.team_2_abbreviation = obj.getString("team_2_abbreviation");
                    detail.team_2_icon = obj.getString("team_2_icon");
                    Log.v("log","Length: "+jArray.length());

                    // This lookup sits outside the guarded blocks below, so every match must carry
                    // expert_player_1. If it is absent, parsing stops here.
                    Log.v("log","----"+obj.getString("expert_player_1"  ).length());

                    try {

                        // The length check skips a pick sent as an empty string, because getString
                        // on an object returns its non-empty JSON text. A non-object value makes
                        // getJSONObject throw. This block's catch absorbs that, so the match is
                        // still kept without this pick.
                        if (obj.getString("expert_player_1").length()>0) {
                            JSONObject jExpertPlayer1 = obj.getJSONObject("expert_player_1");
                            // Expert_Player is an inner class, so each pick is created through its
                            // owning detail.
                            ClassExpertTipsDetails.Expert_Player detail_expertPlayer1 = detail.new Expert_Player();
                            detail_expertPlayer1.player_id = jExpertPlayer1.getString("player_id");
                            detail_expertPlayer1.player_number = jExpertPlayer1.getString("player_number");
                            detail_expertPlayer1.player_name = jExpertPlayer1.getString("player_name");
                            detail_expertPlayer1.player_odds = jExpertPlayer1.getString("player_odds");
                            // Each pick list gets at most one entry per match from one parse.
                            detail.alExpertPlayer1.add(detail_expertPlayer1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (obj.getString("expert_player_2").length()>0) {
                            JSONObject jExpertPlayer2 = obj.getJSONObject("expert_player_2");
                            ClassExpertTipsDetails.Expert_Player detail_expertPlayer2 = detail.new Expert_Player();
                            detail_expertPlayer2.player_id = jExpertPlayer2.getString("player_id");
                            detail_expertPlayer2.player_number = jExpertPlayer2.getString("player_number");
                            detail_expertPlayer2.player_name = jExpertPlayer2.getString("player_name");
                            detail_expertPlayer2.player_odds = jExpertPlayer2.getString("player_odds");
                            detail.alExpertPlayer2.add(detail_expertPlayer2);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (obj.getString("expert_player_3").length()>0) {
                            JSONObject jExpertPlayer3 = obj.getJSONObject("expert_player_3");
                            ClassExpertTipsDetails.Expert_Player detail_expertPlayer3 = detail.new Expert_Player();
                            detail_expertPlayer3.player_id = jExpertPlayer3.getString("player_id");
                            detail_expertPlayer3.player_number = jExpertPlayer3.getString("player_number");
                            detail_expertPlayer3.player_name = jExpertPlayer3.getString("player_name");
                            detail_expertPlayer3.player_odds = jExpertPlayer3.getString("player_odds");
                            detail.alExpertPlayer3.add(detail_expertPlayer3);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Adding to both lists here keeps them parallel: alDateTime at index i is the
                    // date of the match at index i in alExpertTipsDetails, and repeated dates are
                    // kept. Neither list is cleared first.
                    alExpertTipsDetails.add(detail);
                    alDateTime.add(detail.match_formated_date);
                }

                Log.v("log", "Expert Size: "+alExpertTipsDetails.size());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(String result) {

        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
