/*
 * Writes debug messages under one fixed tag, and only when BuildConfig.DEBUG is true.
 */
package com.custom;

import android.util.Log;

import com.galvotix.bttracker.BuildConfig;

/**
 * Debug logging that is silent in release builds.
 */
public class LogM {

	public static void d(String message) {
		if (BuildConfig.DEBUG) {
			Log.d("Btracker", message);
		}
	}
}
