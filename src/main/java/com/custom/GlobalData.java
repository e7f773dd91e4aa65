/*
 * Holds process-wide static fields that screens read and write directly, plus stateless helpers
 * for device checks and screenshots. The fields start from their initial values on every process
 * start and are never saved, so anything kept here, such as loaded rounds, is gone when the
 * process ends. getScreenshot builds on getScreenshotBitmap and always writes to the same file
 * name, so each call overwrites the previous picture.
 */
package com.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;

import com.bean.ClassRoundDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * State shared by the screens for the whole session, and the result codes that FbHelper hands to
 * its listener.
 */
public class GlobalData {

	public static final String LOGIN_SUCESS = "login_sucess";
	public static final String LOGOUT_SUCESS = "logout_sucess";
	public static final String LOGIN_ABORT_ERROR = "login_abort_error";
	public static final String NEW_PERMISSIONS_GRANTED = "new_permissions_granted";
	public static final String NEW_PERMISSIONS_DENIED = "new_permissions_denied";
	public static final String PUBLISH_PHOTO_SUCESS = "publish_photo_sucess";
	public static final String PUBLISH_PHOTO_ERROR = "publish_photo_error";

	/** True from sign-in until the fixtures tab has asked for the current round. */
	public static boolean callCurrentRoundDetail = false;
	/** 0-based round index; the server's round_id is one more. */
	public static int selectedRoundNo = 0;
	/** Index of the opened match in FixturesGestureFragment.alRoundDetails. */
	public static int matchPosition = 0;
	public static int TotalRounds = 0;
	public static int TotalTeams = 0;
	public static String mCurrentTab = "";
	public static boolean isFacebookClicked = false;
	/** Matches already loaded this session, by round index. */
	public static SparseArray<ArrayList<ClassRoundDetails>> saRoundsStored = new SparseArray<ArrayList<ClassRoundDetails>>();

	/**
	 * Masks the size bits out of screenLayout and compares them, so large and xlarge screens both
	 * count as tablets while small and normal ones do not.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean checkAppIsInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, so
			// the exception itself is the negative answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Bitmap getScreenshotBitmap(View view) {
		// A view that has not been laid out reports 0 by 0, and createBitmap rejects zero sizes.
		// Clamping each side to 1 turns such a view into a 1x1 bitmap instead of an exception.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes the view as a PNG file in the app's external (or internal) files folder and returns its path. */
	public static String getScreenshot(View view) {
		Context context = view.getContext();
		File folder = context.getExternalFilesDir(null);
		if (folder == null) {
			folder = context.getFilesDir();
		}
		File file = new File(folder, "bttracker_share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			getScreenshotBitmap(view).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
