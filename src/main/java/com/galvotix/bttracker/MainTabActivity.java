/*
 * Hosts the app's tab bar and keeps, for each tab, a stack of fragments that are shown one at a
 * time in a single shared content container. Switching tabs resets that tab's stack to a new root
 * fragment. pushFragments and popFragments move within the stack, and onBackPressed walks it back
 * after asking the top BaseFragment first; GlobalData.mCurrentTab names the stack they act on.
 * While resumed, it also receives share_on_facebook and share_on_twitter broadcasts, screenshots
 * the match-detail container and passes it to FbHelper, TwtHelper or the Twitter app, starting a
 * login first when one is needed. FbHelper's lifecycle and result callbacks are forwarded from the
 * matching activity callbacks.
 */
package com.galvotix.bttracker;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.custom.AlertDialogUtility;
import com.custom.FbHelper;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.custom.TwtHelper;
import com.galvotix.bttracker.byclub.ByClubFragment;
import com.galvotix.bttracker.experttips.ExpertTipsFragment;
import com.galvotix.bttracker.fixture.FixtureMatchDetailVPFragment;
import com.galvotix.bttracker.fixture.FixtureVPFragment;
import com.galvotix.bttracker.fixture.FixturesGestureFragment;
import com.galvotix.bttracker.leaderboard.LeaderboardRoundtrackerFragment;
import com.galvotix.bttracker.settings.SettingsFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

public class MainTabActivity extends FragmentActivity {

	private TabHost mTabHost;
	/**
	 * Keys are tab ids and the top of each stack is the fragment last recorded for that tab; any
	 * tag passed to the push, pop or listener code must be one of the five keys added in onCreate,
	 * or get returns null.
	 */
	private HashMap<String, Stack<Fragment>> mStacks;

	FbHelper fbHelper;
	TwtHelper twtHelper;
	/**
	 * Caption read at send time by every share path below; being public static, it holds whatever
	 * was last assigned to it from anywhere.
	 */
	public static String sharing_msg = "";
	/**
	 * Blocking spinner for the Facebook share, built non-cancelable in initSocial and rebuilt in
	 * the receiver if it is null.
	 */
	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		// The tabs show team icons from here on.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		/***
		 * Portrait orientation on phones, no fixed orientation on tablets.
		 */
		if (!GlobalData.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		/***
		 * One fragment stack per tab
		 */
		mStacks = new HashMap<String, Stack<Fragment>>();
		mStacks.put("tab_fixture", new Stack<Fragment>());
		mStacks.put("tab_leaderboard", new Stack<Fragment>());
		mStacks.put("tab_byclub", new Stack<Fragment>());
		mStacks.put("tab_expert_tips", new Stack<Fragment>());
		mStacks.put("tab_settings", new Stack<Fragment>());

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The listener is a field initializer, so it already exists here; setup() must run before
		// initializeTabs adds any tab.
		mTabHost.setOnTabChangedListener(listener);
		mTabHost.setup();
		initializeTabs();
		// Creates the helpers and dialog that the broadcast receiver needs; that receiver is only
		// registered later, in onResume.
		initSocial();
	}

	/**
	 * Method used to initialize social object.
	 */
	private void initSocial() {
		/**
		 * For Facebook
		 */
		fbHelper = new FbHelper(this);
		// Login and share results come back through these listeners, which finish a share that had
		// to wait for a login.
		fbHelper.setFBHelperListerner(facebookHelperListener);
		/**
		 * For Twitter
		 */
		twtHelper = new TwtHelper(this);
		twtHelper.setmTwHelperListener(twitterHelperListener);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// Neither a touch outside nor the back key closes it; in this class only the delayed
		// runnable in the Facebook share path dismisses it.
		progressDialog.setCancelable(false);
	}

	/**
	 * Method to push new activity class on current class.
	 * 
	 * @param mClass : name of class which perform next.
	 * @param flag : true for finish current activity, false for keep alive of
	 *            current activity.
	 */
	public void startActivity(Class<?> mClass, boolean flag) {
		// With flag true this activity finishes right after the launch, so going back from the new
		// screen does not return here.
		Intent mIntent = new Intent(this, mClass);
		startActivity(mIntent);
		if (flag)
			finish();
	}

	/**
	 * Runs on every tab switch: records the tab in GlobalData.mCurrentTab, which back handling and
	 * popFragments read, then rebuilds that tab.
	 */
	private TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {

		@Override 
		public void onTabChanged(String tabId) {

			GlobalData.mCurrentTab = tabId;

			// Clearing first means the size check below always finds an empty stack, so every
			// switch shows a new root fragment and drops the tab's earlier history.
			mStacks.get(tabId).clear();

			if (mStacks.get(tabId).size() == 0) {

				if (tabId.equals("tab_fixture")) {

					// Root fragments are pushed unanimated and recorded, so the stack holds
					// exactly one entry and back from here reaches the activity's default
					// handling.
					pushFragments(tabId, new FixturesGestureFragment(), false, true);
				
				} else if (tabId.equals("tab_leaderboard")) {
				
					// Sets the shared static flag that onStop also sets; the fixture and
					// expert-tips branches leave it unchanged.
					FixtureVPFragment.shouldCall = true;

					pushFragments(tabId, new LeaderboardRoundtrackerFragment(), false, true);

				} else if (tabId.equals("tab_byclub")){
				  
					FixtureVPFragment.shouldCall = true;

					pushFragments(tabId, new ByClubFragment(), false, true);
				
				} else if (tabId.equals("tab_expert_tips")){
				
					pushFragments(tabId, new ExpertTipsFragment(), false, true);
				
				}else if (tabId.equals("tab_settings")){

					FixtureVPFragment.shouldCall = true;
					pushFragments(tabId, new SettingsFragment(), false, true);
				}

			} else {

				pushFragments(tabId, mStacks.get(tabId).lastElement(), false, false);
			}
		}
	};

	/**
	 * Adds four tabs in the order fixture, leaderboard, byclub, settings, so setCurrentTab indices
	 * 0 to 3 map to them in that order.
	 */
	public void initializeTabs() {
		/*
		 * Creating Tab1
		 */
		TabHost.TabSpec spec = mTabHost.newTabSpec("tab_fixture");
		mTabHost.setCurrentTab(-3);
		// Every tab's factory returns the same realTabContent view, so all tabs share one
		// container and only the fragment transactions decide what it shows.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realTabContent);
			}
		});

		spec.setIndicator(createTabView(R.drawable.fixture_selector, "tab_fixture"));
		mTabHost.addTab(spec);

		/*
		 * Creating Tab2 ---------------------------------
		 */
		spec = mTabHost.newTabSpec("tab_leaderboard");
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realTabContent);
			}
		});

		spec.setIndicator(createTabView(R.drawable.leaderboard_selector, "tab_leaderboard"));
		mTabHost.addTab(spec);

		/*
		 * Creating Tab3 ---------------------------------
		 */

		spec = mTabHost.newTabSpec("tab_byclub");
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realTabContent);
			}
		});

		spec.setIndicator(createTabView(R.drawable.byclub_selector, "tab_byclub"));
		mTabHost.addTab(spec);

		/*
		 * Creating Tab4
		 */
		spec = mTabHost.newTabSpec("tab_settings");
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realTabContent);
			}
		});

		spec.setIndicator(createTabView(R.drawable.settings_selector, "tab_settings"));
		mTabHost.addTab(spec);
		mTabHost.setCurrentTab(0);
		mTabHost.setClickable(false);
	}

	/**
	 * Create the tab view according to resources.
	 * 
	 * @param mTabId : tab resource identifier for selector.
	 * @param mTag : tag name of particular tab.
	 * @return : instance of creation of imageView.
	 */
	private ImageView createTabView(final int mTabId, String mTag) {
		/*
		 * Creating Height and width of tab indicator related to weight
		 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		// Fill-parent size with weight 1.0 gives each indicator an equal share of the tab bar; the
		// tag holds the tab id.
		ImageView imageView = new ImageView(MainTabActivity.this);
		imageView.setImageResource(mTabId);
		imageView.setTag(mTag);
		// FIT_XY stretches the selector drawable over the indicator's whole bounds, ignoring its
		// aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(params);
		return imageView;
	}

	/**
	 * Set the tab selection showing on tabs.
	 * 
	 * @param val : number of tab to be selected.
	 */
	public void setCurrentTab(int val) {
		// Index follows initializeTabs: 0 fixture, 1 leaderboard, 2 byclub, 3 settings; the change
		// listener then resets the chosen tab.
		mTabHost.setCurrentTab(val);
	}

	/*
	 * Shows the fragment in the tab content area, optionally adding it to the
	 * given tab's stack.
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
		// With shouldAdd false the fragment is shown but not recorded, so the stack top that back
		// handling consults stays the previously pushed fragment.
		if (shouldAdd)
			mStacks.get(tag).push(fragment);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		// replace removes whatever fragment is in the shared container, from any tab, before
		// adding this one; commit schedules the change rather than running it at once.
		ft.replace(R.id.realTabContent, fragment);
		ft.commit();
	}

	public void pushFragments(String tag, Fragment fragment, Bundle bundle, boolean shouldAnimate, boolean shouldAdd) {
		// Arguments have to be set before the commit below, because the support library rejects
		// setArguments on a fragment that is already active.
		fragment.setArguments(bundle);
		if (shouldAdd)
			mStacks.get(tag).push(fragment);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.realTabContent, fragment);
		ft.commit();
	}

	public void popFragments() {
		// Reads the entry just below the top before popping. For example, with a stack [A, B, C],
		// index 1 gives B, pop removes C and B is shown again. At least two entries are needed,
		// and onBackPressed only calls this when the size is not 1.
		Fragment fragment = mStacks.get(GlobalData.mCurrentTab).elementAt(mStacks.get(GlobalData.mCurrentTab).size() - 2);

		/** Remove top fragment from the stack */
		mStacks.get(GlobalData.mCurrentTab).pop();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Slide-in-left and slide-out-right reverse the push animation, so the move reads as going
		// back.
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.realTabContent, fragment);
		ft.commit();
	}
	
	/**
	 * Pop the top fragment from the Stack,Just like in single activity
	 */
	public void popFragmentsWithoutAnimation(){
		/** Remove top fragment from the stack */
		mStacks.get(GlobalData.mCurrentTab).pop();
	}

	/**
	 * Same as the first pushFragments, except that it uses the backward slide, so a forward move
	 * looks like a return.
	 */
	public void pushFragmentWithReverseAnimation(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
	if (shouldAdd)
		mStacks.get(tag).push(fragment);
	FragmentManager manager = getSupportFragmentManager();
	FragmentTransaction ft = manager.beginTransaction();
	if (shouldAnimate)
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
	ft.replace(R.id.realTabContent, fragment);
	ft.commit();
}

	@Override public void onBackPressed() {

		// The stack must not be empty and its top must be a BaseFragment, or this line throws; a
		// true result means the fragment handled back itself and nothing more happens.
		if (((BaseFragment) mStacks.get(GlobalData.mCurrentTab).lastElement()).onBackPressed()) {
			// do nothing.
		} else {
			// With only the root left, the default back handling finishes the activity; otherwise
			// the fragment below the top is restored.
			if (mStacks.get(GlobalData.mCurrentTab).size() == 1) {
				super.onBackPressed(); 
			} else {
				popFragments();
			}
		} 
	}

	@Override protected void onResume() {
		super.onResume();

		// One receiver with two filters, so both actions reach onReceive, which branches on the
		// action string; broadcasts sent while the activity is paused are not received.
		registerReceiver(brSocialReceiver, new IntentFilter("share_on_facebook"));
		registerReceiver(brSocialReceiver, new IntentFilter("share_on_twitter"));

	}

	@Override protected void onPause() {
		super.onPause();
		// A single unregister removes the receiver for both filters registered in onResume.
		unregisterReceiver(brSocialReceiver);
	}

	/**
	 * Receives share requests for Facebook and Twitter.
	 */
	BroadcastReceiver brSocialReceiver = new BroadcastReceiver() {

		// Any exception in either share path is caught and only printed, so a failed screenshot or
		// share shows the user nothing.
		@Override public void onReceive(Context context, Intent intent) {
			try {
				// Moves the match-details pager to page 0 before the screenshot is taken; this is
				// skipped when no pager exists.
				if (FixtureMatchDetailVPFragment.vpMatchDetails != null)
					FixtureMatchDetailVPFragment.vpMatchDetails.setCurrentItem(0);

				/**
				 * Logic for Facebook sharing
				 */
				if (intent.getAction().equalsIgnoreCase("share_on_facebook")) {
					if (fbHelper.isLogin()) {
						Log.v("Btracker", "Facebook Already Logged In...");
						// Rebuilt with the same non-cancelable settings as initSocial in case the
						// field is null here.
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(MainTabActivity.this);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setCancelable(false);
						}
						if (!progressDialog.isShowing()) {
							progressDialog.show();
							// The custom progress layout is applied right after show and replaces
							// the dialog's default content.
							progressDialog.setContentView(R.layout.progress);
						}
						// The same container is captured twice, once to a file path and once as a
						// bitmap, and both go to shareDialog together with the caption.
						String imgFilePath = GlobalData.getScreenshot(FixtureMatchDetailVPFragment.llScreenshotContainer);
						Log.v("BTracker", "Facebook Bitmap File Path: " + imgFilePath);
						Bitmap bitmap = GlobalData.getScreenshotBitmap(FixtureMatchDetailVPFragment.llScreenshotContainer);
						fbHelper.shareDialog(MainTabActivity.this, imgFilePath, bitmap, sharing_msg);
						// The spinner is dismissed after a fixed 400 ms, whether or not the share
						// dialog is still open.
						new Handler().postDelayed(new Runnable() {

							@Override public void run() {
								if (progressDialog.isShowing())
									progressDialog.dismiss();
							}
						}, 400);

					} else {
						// When not logged in, a login starts instead of the share; the share
						// resumes in facebookHelperListener only if GlobalData.isFacebookClicked
						// is set.
						if (Internet_Check.checkInternetConnection(MainTabActivity.this)) {
							fbHelper.login();
						} else {
							AlertDialogUtility.showNegativeToast(MainTabActivity.this, getResources()
									.getString(R.string.internet_alert_message));
						}
					}
				}
				/**
				 * Logic for twitter sharing
				 */
				else if (intent.getAction().equalsIgnoreCase("share_on_twitter")) {
					// When the Twitter app is installed, it is used directly and TwtHelper with
					// its login is skipped entirely.
					if (GlobalData.checkAppIsInstalled(MainTabActivity.this, "com.twitter.android")) {
						Log.v("Btracker", "Twitter App Installed");
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setPackage("com.twitter.android");
						sharingIntent.setType("*/*");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, sharing_msg);
						sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GlobalData
								.getScreenshot(FixtureMatchDetailVPFragment.llScreenshotContainer))));
						startActivity(sharingIntent);
					} else { 
						// Without the app the photo goes through TwtHelper; if no login exists,
						// one is started and twitterHelperListener uploads once login_success
						// arrives.
						if (twtHelper.isLogin()) {
							Log.v("Btracker", "Twitter Already Logged In...");
							Log.v("Btracker", "Twitter App Not Installed");
							twtHelper.uploadPhoto(GlobalData.getScreenshot(FixtureMatchDetailVPFragment.llScreenshotContainer),
									sharing_msg);
						} else {
							if (Internet_Check.checkInternetConnection(MainTabActivity.this)) {
								twtHelper.login();
							} else {
								AlertDialogUtility.showNegativeToast(MainTabActivity.this, getResources()
										.getString(R.string.internet_alert_message));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Callback for Facebook.
	 */
	FbHelper.FacebookHelperListener facebookHelperListener = new FbHelper.FacebookHelperListener() {

		// Only the login-success message triggers work; the other messages are just logged or
		// ignored.
		@Override public void onComplete(String message) {
			Log.v("Btracker", "Facebook Listner Message " + message);
			try {
				if (message.equalsIgnoreCase(GlobalData.LOGIN_SUCESS)) {
					// The flag is cleared before the share is posted, so a second login callback
					// does not share again.
					if (GlobalData.isFacebookClicked) {
						GlobalData.isFacebookClicked = false;
						new Handler().postDelayed(new Runnable() {
							@Override public void run() {
								String imgFilePath = GlobalData.getScreenshot(FixtureMatchDetailVPFragment.llScreenshotContainer);
								Log.v("BTracker", "Facebook Bitmap File Path: " + imgFilePath);
								Bitmap bitmap = GlobalData.getScreenshotBitmap(FixtureMatchDetailVPFragment.llScreenshotContainer);
								fbHelper.shareDialog(MainTabActivity.this, imgFilePath, bitmap, sharing_msg);
							}
						}, 400);
					}

				} else if (message.equalsIgnoreCase("Uploaded")) {
					Log.v("Btracker", "Facebook Listner Message " + message);
				} else if (message.equalsIgnoreCase("Failed to post on wall.")) {
					Log.v("Btracker", "Facebook Listner Message " + message);
				} else if (message.equalsIgnoreCase("POST_SUCESS")) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Twitter callback from the helper
	 */
	TwtHelper.TwHelperListener twitterHelperListener = new TwtHelper.TwHelperListener() {

		@Override public void onComplete(String message, int count) {
			// A null message is ignored; login_success uploads the current screenshot with the
			// caption, which completes a share that started before the login.
			if (message != null) {
				if (message.equalsIgnoreCase("login_success")) {
					Log.v("Btracker", "Twitter Logged In...");
					Log.v("Btracker", "Twitter App Not Installed");
					twtHelper.uploadPhoto(GlobalData.getScreenshot(FixtureMatchDetailVPFragment.llScreenshotContainer),
							sharing_msg);

				} else if (message.equalsIgnoreCase("login_abort_error")) {
					Log.v("Btracker", "Twitter Login Error...");
				}
			}

		}
	};

	@Override public void onStart() {
		super.onStart();
		// fbHelper is null only before initSocial runs in onCreate; these forwards keep its
		// session in step with the activity lifecycle.
		if (fbHelper != null)
			fbHelper.onStart();
	}

	@Override public void onStop() {
		super.onStop();
		if (fbHelper != null)
			fbHelper.onStop();
		// Sets the shared flag whenever the activity stops, as the leaderboard, byclub and
		// settings tab switches also do.
		FixtureVPFragment.shouldCall = true;

	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fbHelper != null)
			fbHelper.onSavedInstanceState(outState);
	}

	@Override public void onActivityResult(int requestCode, int requestSuccess, Intent intent) {
		super.onActivityResult(requestCode, requestSuccess, intent);
		// Forwards results so that FbHelper can complete a login or share it started from this
		// activity.
		if (fbHelper != null)
			fbHelper.onActivityResult(requestCode, requestSuccess, intent);
	}

	/**
	 * Adds no handling of its own; touches reach the views through the default dispatch.
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
