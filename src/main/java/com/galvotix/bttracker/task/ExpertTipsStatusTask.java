/*
 * Fetches the round numbers that have expert tips for one expert while a blocking progress dialog
 * is shown. onPreExecute shows the dialog on the UI thread, and doInBackground posts the request
 * and passes a non-null reply to parseJSON. onPostExecute then dismisses the dialog. The caller
 * gets results only through the ClassAPIResponse and round list it passed in, which parseJSON
 * fills on the worker thread.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertTipsStatusTask extends AsyncTask<String, Void, String> {

    private ClassAPIResponse apiResponse;
    private Context context;
    ArrayList<String> alRoundNumbers;
    private ProgressDialog mDialog;
    private String selectedExpertId="";

    public ExpertTipsStatusTask(Context context,ArrayList<String> alRoundNumbers,String expertId,ClassAPIResponse apiResponse) {
        this.context = context;
        this.alRoundNumbers = alRoundNumbers;
        this.apiResponse = apiResponse;
        selectedExpertId=expertId;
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
            jsonObject.put(WebElements.ACTION, WebElements.EXPERT_TIPS_ROUND_STATUS.ACTION);
            jsonObject.put(WebElements.EXPERT_TIPS_ROUND_STATUS.EXPERT_ID, selectedExpertId);

            // The task returns "fail" only when building the request or making the call throws. A
            // null reply or a parse error still returns "success" and leaves the status unchanged.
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

            // Only status "1" fills the list. Any other status only records the status. Rounds are
            // appended to the caller's list and never cleared, so running again with the same list
            // adds duplicates.
            if (apiResponse.status.equalsIgnoreCase("1")) {

                JSONArray jArray = jObject.getJSONArray("rounds");
                for (int i = 0; i < jArray.length(); i++) {
                    Log.v("log", "i: "+jArray.get(i));
                    // An element that is not a JSON string fails this cast. The outer catch then
                    // ends the loop, and the rounds already added stay in the list.
                    alRoundNumbers.add((String) jArray.get(i));
                }

                Log.v("log", "Total Rounds: "+alRoundNumbers.size());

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
