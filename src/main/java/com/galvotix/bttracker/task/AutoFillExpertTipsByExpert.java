/*
 * Asks the server to auto-fill tips for one round and user from a chosen expert. It uses the same
 * action as the plain auto-fill request but adds the expert id. The request is built here from the
 * constructor's values, and the reply is parsed into the caller's ClassAPIResponse behind a
 * non-cancelable progress dialog. On status "0" the voting-system flag from RESULT is also stored
 * in the session.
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

public class AutoFillExpertTipsByExpert extends AsyncTask<String, Void, String> {
	
	private ProgressDialog mDialog;
	private Context context;
	private int Round_ID = 0;
	private int User_ID  = 0;
	private int AutoFill_option = 0;
	private String expertSelected = "";
	
	private ClassAPIResponse apiResponse;
	
	public AutoFillExpertTipsByExpert(Context context, int round_Id, int user_Id, int autoFill_Option, String expertNo, ClassAPIResponse apiResponse) {
		this.context = context;
		this.Round_ID = round_Id;
		this.User_ID = user_Id;
		this.AutoFill_option = autoFill_Option;
		this.apiResponse = apiResponse;
		this.expertSelected = expertNo;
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
			// The expert id goes out as a string, unlike the integer round and user ids, and is
			// sent exactly as the caller passed it.
			jsonObject.put(WebElements.AUTOFILL_EXPERT_TIPS.EXPERT_ID, this.expertSelected);
			jsonObject.put(WebElements.AUTOFILL_EXPERT_TIPS.AUTOFILL_OPTION, this.AutoFill_option);

			Log.v("log", "JSON: "+ jsonObject);
			
			String result = CallWebService.Webserice_Call_Json(jsonObject);
			LogM.d("Result::::: " + result);
			if(result!=null) {
				parseJSON(result);
			}
			// "success" only means the call did not throw; parse errors are swallowed inside
			// parseJSON, and a null reply skips parsing entirely.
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
			
			// Both statuses read MESSAGE; any other status leaves message unchanged, while status
			// is still overwritten.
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
