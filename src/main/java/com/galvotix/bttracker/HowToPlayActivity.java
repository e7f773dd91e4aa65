/*
 * Shows a static how-to-play page by loading a bundled HTML asset into a WebView and styling an
 * info label with a 16sp size and a bundled font. Phones are locked to portrait, while tablets are
 * left to the unspecified orientation. Both the back image and the system back key close the
 * activity with finish().
 */
package com.galvotix.bttracker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.GlobalData;

public class HowToPlayActivity extends Activity {

	WebView	wvHowtoPlay;
	private ImageView ivBack;
	private TextView tvHowToPlayInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howtoplay);
		if(!GlobalData.isTablet(HowToPlayActivity.this))	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		// A failure while finding or loading the web view is only logged, so the label and the
		// back button below are still set up.
		try {
			wvHowtoPlay = (WebView) findViewById(R.id.wvHowtoPlay);
			wvHowtoPlay.loadUrl("file:///android_asset/how_to_play.html");
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		tvHowToPlayInfo = (TextView) findViewById(R.id.tvHowToPlayInfo);
		// The size is given in sp units, so the text follows the user's font-scale setting.
		tvHowToPlayInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		tvHowToPlayInfo.setTypeface(Typeface.createFromAsset(getAssets(), "Segoe_Regular.ttf"));
		
		
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
	}
	@Override
	public void onBackPressed()
	{
	  finish();
	}
}
