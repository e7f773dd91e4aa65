/*
 * Sends a request JSON built by the caller and records the reply's status and message in the
 * shared ClassAPIResponse, with a blocking progress dialog. The JSONObject goes out unchanged;
 * this task adds no action or user keys.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.custom.ClassAPIResponse;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;

import org.json.JSONObject;

public class FeedbackDetailsTask extends AsyncTask<String, Void, String> {

    private ClassAPIResponse apiResponse;
    private Context context;
    private ProgressDialog mDialog;
    private  JSONObject jsonObject;

    public FeedbackDetailsTask(Context context, JSONObject jsonObject, ClassAPIResponse apiResponse) {
        this.context = context;
        this.jsonObject = jsonObject;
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


            String result = CallWebService.Webserice_Call_Json(jsonObject);
            // A null reply skips parsing, so apiResponse keeps its previous values, yet the task
            // still returns "success".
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

            // Statuses "0" and "1" both copy RESULT into message. Any other status, or a missing
            // RESULT, leaves message as it was after status has already been overwritten.
            if (apiResponse.status.equalsIgnoreCase("0")) {

                apiResponse.message = jObject.getString("RESULT");

            } else if (apiResponse.status.equalsIgnoreCase("1")) {

                apiResponse.message = jObject.getString("RESULT");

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
