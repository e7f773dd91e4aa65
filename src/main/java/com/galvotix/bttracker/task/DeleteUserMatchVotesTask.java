/*
 * Sends a caller-built request to remove a user's match votes on a background thread behind a
 * non-cancelable "Removing..." dialog, then writes the reply's status and message into the
 * caller's ClassAPIResponse. Status "0" takes MESSAGE and stores the voting-system flag from
 * RESULT in the session; status "1" takes RESULT as the message.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.custom.SessionManager;
import com.norratec.CallWebService;

import org.json.JSONObject;

public class DeleteUserMatchVotesTask extends AsyncTask<String, Void, String> {
	
	private ProgressDialog mDialog;
	private Context context;
	private JSONObject jsonObject;
	
	private ClassAPIResponse apiResponse;
	
	public DeleteUserMatchVotesTask(Context context, JSONObject jsonObject, ClassAPIResponse apiResponse) {
		this.context = context;
		this.jsonObject = jsonObject;
		this.apiResponse = apiResponse;
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Removing...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String result = CallWebService.Webserice_Call_Json(this.jsonObject);
			LogM.d("Result::::: " + result);
			if(result!=null) {
				parseJSON(result);
			}
			// "success" only means the call did not throw; a null reply also returns it and leaves
			// apiResponse as it was.
			return "success";
		}catch (Exception e) {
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
				this.apiResponse.message = jObject.getString("MESSAGE");
				
				SessionManager.setVotingSysStatus(context.getApplicationContext(), jObject.getJSONObject("RESULT").getBoolean("voting_system_status"));
			}
			else if(this.apiResponse.status.equalsIgnoreCase("1"))
			{
				this.apiResponse.message = jObject.getString("RESULT");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// dismiss is wrapped so that an exception from dismissing, such as the window no
			// longer being attached, is only logged.
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
