/*
 * Sends a caller-built JSON request through the web-service helper on a background thread while a
 * non-cancelable progress dialog covers the screen, then writes the reply's status and message
 * into the caller's ClassAPIResponse. On status "0" it also stores the reply's voting-system flag
 * in the session. The caller should read apiResponse only after the task ends, since it is filled
 * off the UI thread.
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

import org.json.JSONObject;

public class AddUserMatchVotesTask extends AsyncTask<String, Void, String> {
	
	private ProgressDialog mDialog;
	private Context context;
	private JSONObject jsonObject;
	
	private ClassAPIResponse apiResponse;
	
	public AddUserMatchVotesTask(Context context, JSONObject jsonObject, ClassAPIResponse apiResponse) {
		this.context = context;
		this.jsonObject = jsonObject;
		this.apiResponse = apiResponse;
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		// setContentView comes after show() because the dialog installs its own content when first
		// shown, which would replace a layout set earlier.
		mDialog.show();
		mDialog.setContentView(R.layout.progress);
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
			// apiResponse untouched.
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
			
			// Any status other than "0" or "1" leaves message unchanged.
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
			
			mDialog.dismiss();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
