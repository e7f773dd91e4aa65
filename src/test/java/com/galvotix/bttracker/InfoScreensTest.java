/*
 * Each test builds one info activity through its full start-up, checks what it displays, then
 * checks that it finishes. How to play is checked by the URL its web view last loaded; the other
 * two compare their text view with the string resource.
 */
package com.galvotix.bttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How to play, privacy and terms show their text and close on back. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	private static void closesOnBack(Activity activity) {
		// Clicking the on-screen back icon must finish the activity by itself.
		activity.findViewById(R.id.ivBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void howToPlayShowsItsPageAndCloses() {
		HowToPlayActivity activity = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
		assertEquals("file:///android_asset/how_to_play.html",
				shadowOf((WebView) activity.findViewById(R.id.wvHowtoPlay)).getLastLoadedUrl());
		closesOnBack(activity);
	}

	@Test
	public void privacyAndTermsShowTheirTextAndClose() {
		PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		assertEquals(privacy.getString(R.string.privacy_policy),
				((TextView) privacy.findViewById(R.id.tvPrivacyPolicyInfo)).getText().toString());
		closesOnBack(privacy);

		TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
		assertEquals(terms.getString(R.string.terms_conditions),
				((TextView) terms.findViewById(R.id.tvTermsInfo)).getText().toString());
		// Terms is closed with the system back key rather than the icon, so both ways of leaving
		// are covered.
		terms.onBackPressed();
		assertTrue(terms.isFinishing());
	}
}
