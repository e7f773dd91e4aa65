/*
 * Every method opens the same private preferences file by name, so a value written by one call is
 * seen by later calls across screens and restarts. saveUserDetail writes the three user fields
 * together. logOut wipes the whole file, the voting status included.
 */
package com.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the voting system status, kept in the app's shared preferences.
 */
public class SessionManager {

	private static final String PREFS = "bttracker_session";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";
	private static final String USER_EMAIL = "user_email";
	private static final String VOTING_STATUS = "voting_system_status";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveUserDetail(Context context, String userId, String firstName, String email) {
		// commit writes synchronously, so a read right after saving sees the new values.
		prefs(context).edit().putString(USER_ID, userId).putString(USER_NAME, firstName)
				.putString(USER_EMAIL, email).commit();
	}

	public static String getuserId(Context context) {
		// An absent key yields an empty string, which is how a signed-out state reads.
		return prefs(context).getString(USER_ID, "");
	}

	public static String getuserName(Context context) {
		return prefs(context).getString(USER_NAME, "");
	}

	public static String getuserEmail(Context context) {
		return prefs(context).getString(USER_EMAIL, "");
	}

	public static void setVotingSysStatus(Context context, boolean status) {
		prefs(context).edit().putBoolean(VOTING_STATUS, status).commit();
	}

	public static boolean getVotingSysStatus(Context context) {
		return prefs(context).getBoolean(VOTING_STATUS, false);
	}

	public static void logOut(Context context) {
		prefs(context).edit().clear().commit();
	}
}
