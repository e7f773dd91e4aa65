/*
 * Both public methods go through showToast. It always builds and shows the toast inside
 * runOnUiThread, so the result is the same from any calling thread. The only difference between
 * the two is whether the text view gets the red background.
 */
package com.custom;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotix.bttracker.R;

/**
 * Toasts built from the toast layout: red for errors, the layout's own colour for success. Safe to
 * call from a worker thread.
 */
public class AlertDialogUtility {

	public static void showNegativeToast(Activity activity, String msg) {
		showToast(activity, msg, true);
	}

	public static void showPositiveToast(Activity activity, String msg) {
		showToast(activity, msg, false);
	}

	private static void showToast(final Activity activity, final String msg, final boolean negative) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View layout = activity.getLayoutInflater().inflate(R.layout.toast,
						(ViewGroup) activity.findViewById(R.id.toast_layout_root));
				TextView txt = (TextView) layout.findViewById(R.id.tvToast);
				txt.setText(msg);
				// Success leaves the background from the inflated layout untouched; only the
				// negative path overrides it.
				if (negative) {
					txt.setBackgroundResource(R.drawable.red_toast);
				}
				Toast toast = new Toast(activity);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
			}
		});
	}
}
