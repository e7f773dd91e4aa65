/*
 * Shows the terms and conditions screen with the same pattern as the privacy policy screen:
 * portrait on phones, any orientation on tablets, the bundled Segoe font on the terms text, and
 * finish() from either back control.
 */
package com.galvotix.bttracker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.GlobalData;

public class TermsConditionsActivity extends Activity {

	private TextView tvTermsInfo;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termsconditions);

		/***
		 * Portrait orientation on phones, no fixed orientation on tablets.
		 */
		if (!GlobalData.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		// Both views must exist in activity_termsconditions, or the typeface and listener calls
		// below fail on null.
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTermsInfo = (TextView) findViewById(R.id.tvTermsInfo);

		/***
		 * Setting custom TypeFace in screen
		 */
		Typeface tf = Typeface.createFromAsset(getAssets(), "Segoe_Regular.ttf");
		tvTermsInfo.setTypeface(tf);
		
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Calls finish() directly, which for this screen has the same effect as the default back
		// handling.
		finish();
	}
}
