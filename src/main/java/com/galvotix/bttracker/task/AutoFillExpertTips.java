/*
 * Asks the server to auto-fill expert tips for one round and user, building the request itself
 * from the round id, user id and auto-fill option it was given. The reply is parsed into the
 * caller's ClassAPIResponse while a non-cancelable progress dialog covers the screen. On status
 * "0" the voting-system flag from RESULT is also stored in the session.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.custom.SessionManager;
import com.galvotix.bttracker.R;
import com.norratec.CallWebService;
import com.norratec.WebElements;

import org.json.JSONObject;

public class AutoFillExpertTips extends AsyncTask<String, Void, String> {
	
	private ProgressDialog mDialog;
	private Context context;
	private int Round_ID = 0;
	private int User_ID  = 0;
	private int AutoFill_option = 0;
	
	private ClassAPIResponse apiResponse;
	
	public AutoFillExpertTips(Context context, int round_Id, int user_Id, int autoFill_Option, ClassAPIResponse apiResponse) {
		this.context = context;
		this.Round_ID = round_Id;
		this.User_ID = user_Id;
		this.AutoFill_option = autoFill_Option;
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
			
			jsonObject.put(WebElements.ACTION, WebElements.AUTOFILL_EXPERT_TIPS.ACTION);
			jsonObject.put(WebElements.AUTOFILL_EXPERT_TIPS.ROUND_ID, this.Round_ID);
			jsonObject.put(WebElements.AUTOFILL_EXPERT_TIPS.USER_ID, this.User_ID);
			jsonObject.put(WebElements.AUTOFILL_EXPERT_TIPS.AUTOFILL_OPTION, this.AutoFill_option);

			Log.v("log", "JSON: "+ jsonObject);
			
			String result = CallWebService.Webserice_Call_Json(jsonObject);
			LogM.d("Result::::: " + result);
			if(result!=null) {
				parseJSON(result);
			}
			// "success" only means the web call did not throw; a null reply also returns it and
			// leaves apiResponse as it was.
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
			
			// Both statuses take their text from MESSAGE. A JSON error partway, such as a missing
			// RESULT object on status "0", is only logged and keeps whatever fields were already
			// set.
			if(this.apiResponse.status.equalsIgnoreCase("0"))
			{
				this.apiResponse.message = jObject.getString("MESSAGE");
				
				SessionManager.setVotingSysStatus(context.getApplicationContext(), jObject.getJSONObject("RESULT").getBoolean("voting_system_status"));
			}
			else if(this.apiResponse.status.equalsIgnoreCase("1"))
			{
				this.apiResponse.message = jObject.getString("MESSAGE");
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
