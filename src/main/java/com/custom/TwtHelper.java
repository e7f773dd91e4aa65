/*
 * Keeps one lazily built Twitter client per helper, set up from the app's consumer key and any
 * access token saved in its private preferences. login fetches a request token on a worker thread,
 * then on the UI thread opens the browser and shows askForPin. That dialog's OK button exchanges
 * the PIN for an access token on another worker thread and saves it. uploadPhoto also runs on a
 * worker thread. Every outcome goes through complete, so the listener is always called on the UI
 * thread.
 */
package com.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import com.galvotix.bttracker.R;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter with twitter4j (the PIN flow: the browser shows the PIN, a dialog asks for
 * it) and posts a photo with a message. Outcomes go to TwHelperListener: "login_success",
 * "login_abort_error", "upload_success" or "upload_error".
 */
public class TwtHelper {

	public static final String LOGIN_SUCCESS = "login_success";
	public static final String LOGIN_ABORT_ERROR = "login_abort_error";
	public static final String UPLOAD_SUCCESS = "upload_success";
	public static final String UPLOAD_ERROR = "upload_error";

	private static final String PREFS = "bttracker_twitter";
	private static final String TOKEN = "token";
	private static final String SECRET = "secret";

	public interface TwHelperListener {
		void onComplete(String message, int count);
	}

	private final Activity mActivity;
	private TwHelperListener mTwHelperListener;
	private Twitter twitter;

	public TwtHelper(Activity activity) {
		mActivity = activity;
	}

	public void setmTwHelperListener(TwHelperListener listener) {
		mTwHelperListener = listener;
	}

	private SharedPreferences prefs() {
		return mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		// Only the presence of a saved token is checked, not whether Twitter still accepts it.
		return prefs().getString(TOKEN, null) != null;
	}

	private Twitter twitter() {
		// The saved token is read from preferences only when the client is first built.
		if (twitter == null) {
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(mActivity.getString(R.string.twitter_consumer_key),
					mActivity.getString(R.string.twitter_consumer_secret));
			String token = prefs().getString(TOKEN, null);
			if (token != null) {
				twitter.setOAuthAccessToken(new AccessToken(token, prefs().getString(SECRET, "")));
			}
		}
		return twitter;
	}

	private void complete(final String message, final int count) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When no listener is set, outcomes are dropped.
				if (mTwHelperListener != null) {
					mTwHelperListener.onComplete(message, count);
				}
			}
		});
	}

	/**
	 * Asks Twitter for a request token, opens its sign-in page and then asks for the PIN it shows.
	 * Without a consumer key the sign-in is aborted at once.
	 */
	public void login() {
		if (mActivity.getString(R.string.twitter_consumer_key).length() == 0) {
			// No Twitter app is registered for this build, so there is nothing to sign in to.
			complete(LOGIN_ABORT_ERROR, 0);
			return;
		}
		// Network calls run off the main thread, where Android would throw
		// NetworkOnMainThreadException.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The callback "oob" selects the out-of-band PIN flow, so Twitter shows the
					// PIN in the browser instead of redirecting back to the app.
					final RequestToken requestToken = twitter().getOAuthRequestToken("oob");
					// Starting the browser and building the dialog both need the UI thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken
									.getAuthorizationURL())));
							askForPin(requestToken);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					complete(LOGIN_ABORT_ERROR, 0);
				}
			}
		}).start();
	}

	private void askForPin(final RequestToken requestToken) {
		final EditText etPin = new EditText(mActivity);
		new AlertDialog.Builder(mActivity).setTitle("Twitter PIN").setView(etPin)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The PIN is read on the UI thread before the worker starts, because the
						// view must not be touched from the worker; surrounding spaces are
						// trimmed.
						final String pin = etPin.getText().toString().trim();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									AccessToken accessToken = twitter().getOAuthAccessToken(requestToken, pin);
									// Token and secret are committed together, which is what
									// isLogin and the next client build rely on.
									prefs().edit().putString(TOKEN, accessToken.getToken())
											.putString(SECRET, accessToken.getTokenSecret()).commit();
									complete(LOGIN_SUCCESS, 0);
								} catch (Exception e) {
									e.printStackTrace();
									complete(LOGIN_ABORT_ERROR, 0);
								}
							}
						}).start();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel reports the same abort code as a network failure, so the listener
						// cannot tell the two apart.
						complete(LOGIN_ABORT_ERROR, 0);
					}
				}).show();
	}

	/** Posts the image file with the message; count is 1 when it was posted, else 0. */
	public void uploadPhoto(final String imagePath, final String message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StatusUpdate update = new StatusUpdate(message);
					update.media(new File(imagePath));
					// Any exception, from reading the file to the network call, ends in
					// UPLOAD_ERROR with count 0.
					twitter().updateStatus(update);
					complete(UPLOAD_SUCCESS, 1);
				} catch (Exception e) {
					e.printStackTrace();
					complete(UPLOAD_ERROR, 0);
				}
			}
		}).start();
	}
}
