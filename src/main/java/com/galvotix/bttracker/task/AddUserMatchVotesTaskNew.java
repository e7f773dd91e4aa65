/*
 * Sends a caller-built vote request on a background thread behind a non-cancelable "Voting..."
 * dialog, then copies the reply's status and message into the caller's ClassAPIResponse. On status
 * "1" it also fills the caller's ClassAddPlayerMatchVote from the RESULT object. On status "0" it
 * stores the voting-system flag in the session instead. Both shared objects are written off the UI
 * thread, so they should be read after the task completes.
 */
package com.galvotix.bttracker.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bean.ClassAddPlayerMatchVote;
import com.custom.ClassAPIResponse;
import com.custom.LogM;
import com.custom.SessionManager;
import com.norratec.CallWebService;

import org.json.JSONObject;

public class AddUserMatchVotesTaskNew extends AsyncTask<String, Void, String> {
	
	private ProgressDialog mDialog;
	private Context context;
	private JSONObject jsonObject;
	
	private ClassAPIResponse apiResponse;
	private ClassAddPlayerMatchVote addPlayerMatchVote;
	
	public AddUserMatchVotesTaskNew(Context context, JSONObject jsonObject, ClassAddPlayerMatchVote addPlayerMatchVote, ClassAPIResponse apiResponse) {
		this.context = context;
		this.jsonObject = jsonObject;
		this.apiResponse = apiResponse;
		this.addPlayerMatchVote = addPlayerMatchVote;
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Voting...");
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
			// parseJSON catches its own errors, so only a failing web call yields "fail"; a null
			// reply still counts as "success".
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
				// getString turns an object RESULT into its JSON text, so message holds the raw
				// result even when the bean below is also filled.
				this.apiResponse.message = jObject.getString("RESULT");

				// optJSONObject gives null when RESULT is a plain string, leaving the bean
				// untouched; inside an object, missing fields become "" and a missing flag becomes
				// false.
				JSONObject jsonResult = jObject.optJSONObject("RESULT");

				if (jsonResult != null) {
					addPlayerMatchVote.player_id = jsonResult.optString("player_id");
					addPlayerMatchVote.player_name = jsonResult.optString("player_name");
					addPlayerMatchVote.player_number = jsonResult.optString("player_number");
					addPlayerMatchVote.team_abbreviation = jsonResult.optString("team_abbreviation");
					addPlayerMatchVote.team_icon = jsonResult.optString("team_icon");
					addPlayerMatchVote.team_id = jsonResult.optString("team_id");
					addPlayerMatchVote.team_name = jsonResult.optString("team_name");
					addPlayerMatchVote.voting_system_status = jsonResult.optBoolean("voting_system_status");
				}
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
