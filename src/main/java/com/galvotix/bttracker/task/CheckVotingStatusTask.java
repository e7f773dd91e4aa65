/*
 * Fetches the server's voting-system status on a background thread behind a non-cancelable
 * progress dialog and stores the flag in the session. The task keeps its own ClassAPIResponse,
 * which no caller can reach, so the session value is the only visible result.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.custom.SessionManager;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import org.json.JSONObject;

public class CheckVotingStatusTask extends AsyncTask<Void, Void, Void> {
	
	private ProgressDialog mDialog;

	private Context context;
	
	private ClassAPIResponse apiResponse = new ClassAPIResponse();
	
	public CheckVotingStatusTask(Context context) {
		this.context = context;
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
	protected Void doInBackground(Void... params) {
		try {
			
			JSONObject jsonObject = new JSONObject();
			// The request carries only the action, with no user or round id.
			jsonObject.put(WebElements.ACTION, WebElements.CHECK_VOTING.ACTION);
			
			String result = CallWebService.Webserice_Call_Json(jsonObject);
			LogM.d("Result::::: " + result);
			if(result!=null) {
				parseJSON(result);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Always returns null and only logs failures, so onPostExecute cannot tell success from
		// failure.
		return null;
	}
	
	private void parseJSON(String res)
	{
		try {
			JSONObject jObject = new JSONObject(res);
			
			this.apiResponse.status = jObject.getString("STATUS");
			
			// Status "1" carries the flag inside RESULT; status "0" only copies RESULT into the
			// private message.
			if(this.apiResponse.status.equalsIgnoreCase("0"))
			{
				this.apiResponse.message = jObject.getString("RESULT");
			}
			else if(this.apiResponse.status.equalsIgnoreCase("1"))
			{
				SessionManager.setVotingSysStatus(context.getApplicationContext(), jObject.getJSONObject("RESULT").getBoolean("voting_system_status"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
