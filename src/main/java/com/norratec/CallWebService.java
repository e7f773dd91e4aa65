package com.norratec;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * service call class.
 */
public class CallWebService {

	/**
	 * Every action posts to this one endpoint, and the "action" key in the JSON selects the
	 * operation. The system property bttracker.webservice.url points it elsewhere, e.g. at the
	 * stand-in on this machine.
	 */
	private static String URL = System.getProperty("bttracker.webservice.url",
			"https://api.example/uat/web_services/webservice_v2.php");
	/**
	 * service call that sends JSON as input and reads response.
	 *
	 * @param jsonObject
	 *            the json object
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public static String Webserice_Call_Json(JSONObject jsonObject)
			throws Exception {

		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);

			Log.v("log", "URL: " + URL);
			// The password goes in the request but not in the log.
			JSONObject logged = new JSONObject(jsonObject.toString());
			if (logged.has("password")) {
				logged.put("password", "***");
			}
			Log.v("log", "JSON: " + logged);

			// Only the read timeout is set, to 30 seconds. Connecting uses the client's default
			// timeout.
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					timeoutSocket);

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// Add your data
			nameValuePairs.add(new BasicNameValuePair("data", jsonObject
					.toString()));

			// Execute HTTP Post Request

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			// The body is returned whatever the HTTP status, so error responses reach callers as
			// ordinary results.
			String result = EntityUtils.toString(entity);
			Log.v("log", "Result: " + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
