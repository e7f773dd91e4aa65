/*
 * Wraps the Facebook SDK Session: construction builds a non-cancelable progress dialog and makes
 * sure a static active Session exists, restoring it and the pending action from a saved Bundle
 * when one is given. login opens that session, and each state change arrives through the shared
 * statusCallback, which reports string codes to the registered FacebookHelperListener. The host
 * must forward onStart, onStop, onActivityResult and onSavedInstanceState. Photo uploads go
 * asynchronously to the Graph me/photos endpoint once publish_actions is granted, and shareDialog
 * uses the native or web dialog instead.
 */
package com.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.galvotix.bttracker.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FbHelper {

	/**
	 * Deferred work kept in pendingAction; the methods here set only POST_PHOTO and
	 * POST_STATUS_PHOTO, and handlePendingAction acts only on those two.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE, POST_STATUS_PHOTO, POST_LINK
	}

	/**
	 * Shown by the posting methods before an upload and dismissed in their request callbacks;
	 * initHelper makes it non-cancelable, so it stays up until code dismisses it.
	 */
	private ProgressDialog progressDialog;

	private Activity mActivity;
	private Context mContext;
	private Bundle savedInstanceState;
	/**
	 * Set it through setFBHelperListerner before requesting permission, publishing or sharing,
	 * because those paths call it directly.
	 */
	private FacebookHelperListener facebookHelperListener;

	private static final String MESSAGE_SUCCESS = "Successfully posted on wall.";
	private static final String MESSAGE_FAIL = "Failed to post on wall.";
	public static final String POST_SUCESS = "post_sucess";
	public static final String POST_FAIL = "post_fail";
	public static final String POST_LOGIN_NOTFOUND = "post_login_notfound";
	private static final List<String> PERMISSIONS = Arrays.asList(
			"publish_actions", "read_stream", "email", "user_about_me",
			"user_photos");

	private String message = "";
	private String name = "";
	/**
	 * Set by postPictureAndStatus(String, String, byte[]) and sent by shareDialog's feed fallback;
	 * it stays empty until then.
	 */
	private String caption = "";
	private String link = "";
	private String pictureLink = "";
	private byte[] pictureArray = null;
	private String description = "";
	private boolean isInitLoginCall = false;

	private Bitmap image;

	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

	/**
	 * A single shared instance, so onStop removes exactly the callback that onStart added.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Only a value other than NONE makes a cancel or authorization failure show the Canceled
	 * dialog in onSessionStateChange.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	public interface FacebookHelperListener {
		public void onComplete(final String msg);
	}

	/**
	 * The Activity constructors set mActivity, which login, onActivityResult,
	 * requestPublishPermission and the bt_icon post need.
	 */
	public FbHelper(Activity activity) {
		mActivity = activity;
		mContext = mActivity;
		initHelper();
	}

	public FbHelper(Context context) {
		mContext = context;
		initHelper();
	}

	/**
	 * Pass the Bundle that onCreate received so initHelper can restore what onSavedInstanceState
	 * saved; the field is assigned before initHelper runs because initHelper reads it.
	 */
	public FbHelper(Activity activity, Bundle savedInstanceState) {
		mActivity = activity;
		mContext = activity;
		this.savedInstanceState = savedInstanceState;
		initHelper();
	}

	private void dismissProgressDialog() {
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {
		}
	}

	public void setFBHelperListerner(
			FacebookHelperListener listener) {
		this.facebookHelperListener = listener;
	}

	/**
	 * Reuses an existing active session; only when none exists does it restore one from
	 * savedInstanceState or create a new unopened Session, and the result becomes the static
	 * active session.
	 */
	private void initHelper() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("Facebook");
		progressDialog.setMessage("Please wait...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(mContext, null,
						statusCallback, savedInstanceState);
				// Expects a bundle written by onSavedInstanceState, which always stores this key;
				// Enum.valueOf throws if the name is missing or unknown.
				String name = savedInstanceState
						.getString(PENDING_ACTION_BUNDLE_KEY);
				pendingAction = PendingAction.valueOf(name);
			}
			if (session == null) {
				session = new Session(mContext);
			}
			Session.setActiveSession(session);
		}
	}

	/**
	 * Never returns null: it creates an unopened Session when none is active and registers the
	 * result as active, which is how the session cleared by logout gets replaced.
	 */
	private Session getActiveSession() {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(mContext);
		}
		Session.setActiveSession(session);
		return session;
	}

	/**
	 * Handles the result of requestPublishPermission. A cancel or authorization failure while an
	 * action is pending shows a dialog and clears the action, while OPENED_TOKEN_UPDATED reports
	 * NEW_PERMISSIONS_GRANTED or NEW_PERMISSIONS_DENIED; for example, an updated token that still
	 * lacks publish_actions yields NEW_PERMISSIONS_DENIED.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(mContext)
					.setTitle("Canceled")
					.setMessage(
							"Unable to perform selected action because permissions were not granted.")
					.setPositiveButton("Ok", null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			Session.setActiveSession(session);
			if (session.isPermissionGranted("publish_actions")) {
				// Session already has publish permission.
				if (facebookHelperListener != null) {
					facebookHelperListener
							.onComplete(GlobalData.NEW_PERMISSIONS_GRANTED);
				}
			} else {
				if (facebookHelperListener != null) {
					facebookHelperListener
							.onComplete(GlobalData.NEW_PERMISSIONS_DENIED);
				}
			}
		}
	}

	/**
	 * Runs onSessionStateChange first, then maps exact states to listener codes: OPENED gives
	 * LOGIN_SUCESS and CLOSED gives LOGOUT_SUCESS. CLOSED_LOGIN_FAILED first logs out, which
	 * clears the token and the active session, and then gives LOGIN_ABORT_ERROR.
	 * OPENED_TOKEN_UPDATED is reported only through onSessionStateChange.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);

			Log.i("log_tag", "call state: " + state);
			if (state == SessionState.OPENED) {
				if (facebookHelperListener != null) {
					facebookHelperListener.onComplete(GlobalData.LOGIN_SUCESS);
				}
			}

			if (state == SessionState.CLOSED) {
				if (facebookHelperListener != null) {
					facebookHelperListener.onComplete(GlobalData.LOGOUT_SUCESS);
				}
			}

			if (state == SessionState.CLOSED_LOGIN_FAILED) {
				logout();
				if (facebookHelperListener != null) {
					facebookHelperListener
							.onComplete(GlobalData.LOGIN_ABORT_ERROR);
				}
			}

			if (state == SessionState.OPENING) {
			}
		}

	}

	/**
	 * True for any opened or closed state and false while the session is only created,
	 * token-loaded or opening; the call also creates an active session if none exists.
	 */
	public boolean isLogin() {
		Session session = getActiveSession();
		return (session.isOpened() || session.isClosed());
	}

	/**
	 * An opened or closed session cannot be opened again, so openActiveSession builds and opens a
	 * new active one with login UI allowed. Otherwise the current session opens for publish with
	 * PERMISSIONS; results reach statusCallback once onActivityResult is forwarded.
	 */
	public void login() {
		Session session = getActiveSession();
		String sdkVerion = Settings.getSdkVersion();
		Log.d("SDK version", sdkVerion);

		if (session.isOpened() || session.isClosed()) {
			Log.e("log_tag", "openActiveSession");
			Session.openActiveSession(mActivity, true, statusCallback);
		} else {
			Log.e("log_tag", "openForRead");
			Session.OpenRequest openRequest = new Session.OpenRequest(mActivity);
			openRequest.setCallback(statusCallback);
			openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
			openRequest.setPermissions(PERMISSIONS);
			session.openForPublish(openRequest);
		}
	}

	/**
	 * Clears the token, then drops the active session, so the next getActiveSession builds a fresh
	 * unopened one; isLogin then returns false.
	 */
	public void logout() {
		Session session = getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
	}

	/**
	 * Pair this with onStop so statusCallback hears state changes only while the host is started;
	 * failures are ignored.
	 */
	public void onStart() {
		try {
			getActiveSession().addCallback(statusCallback);
		} catch (Exception ex) {
		}
	}

	public void onStop() {
		try {
			getActiveSession().removeCallback(statusCallback);
		} catch (Exception ex) {
		}
	}

	/**
	 * The session finishes a login or permission request only when it receives the result of the
	 * activity it started, so the host must forward that result here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("log_tag", "onActivityResult: ");
		getActiveSession().onActivityResult(mActivity, requestCode, resultCode,
				data);
	}

	/**
	 * Saves the session and the pendingAction name; pass the same Bundle later to the
	 * three-argument constructor to restore both.
	 */
	public void onSavedInstanceState(Bundle outState) {
		Session session = getActiveSession();
		Session.saveSession(session, outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	/**
	 * Asks for publish_actions and marks POST_PHOTO pending, so a cancel shows the Canceled dialog
	 * and a token update reports granted or denied.
	 */
	public void requestPublishPermission() {
		Session session = getActiveSession();
		if (session != null) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					mActivity, "publish_actions");
			session.requestNewPublishPermissions(newPermissionsRequest);
			pendingAction = PendingAction.POST_PHOTO;
		} else {
			facebookHelperListener.onComplete(GlobalData.LOGIN_ABORT_ERROR);
		}
	}

	/**
	 * Without publish_actions it reports LOGIN_ABORT_ERROR at once; otherwise it posts the bytes
	 * and message, then reports PUBLISH_PHOTO_ERROR if the response carries an error and
	 * PUBLISH_PHOTO_SUCESS if not.
	 */
	public void publishPhoto(String msg, byte[] byteArrayImage) {
		Session session = getActiveSession();
		if (hasPublishPermission() && session != null) {
			Bundle params = new Bundle();
			params.putByteArray("picture", byteArrayImage);
			params.putString("message", msg);
			Request request = new Request(session, "/me/photos", params,
					HttpMethod.POST, new Request.Callback() {
						public void onCompleted(Response response) {
							Log.i("log_tag", response.toString() + "");
							if (response != null) {
								// The photo id is read only so a missing or malformed body gets
								// logged; the catch also absorbs a response with no graph object,
								// so the error check below still runs.
								try {
									JSONObject graphResponse = response
											.getGraphObject()
											.getInnerJSONObject();
									graphResponse.getString("id");
								} catch (Exception ex) {
									Log.i("log_tag",
											"JSON error " + ex.getMessage());
								}
								FacebookRequestError error = response
										.getError();
								if (error != null) {
									facebookHelperListener
											.onComplete(GlobalData.PUBLISH_PHOTO_ERROR);
								} else {
									facebookHelperListener
											.onComplete(GlobalData.PUBLISH_PHOTO_SUCESS);
								}
							} else {
								facebookHelperListener
										.onComplete(GlobalData.PUBLISH_PHOTO_ERROR);
							}
						}
					});

			request.executeAsync();
		} else {
			facebookHelperListener.onComplete(GlobalData.LOGIN_ABORT_ERROR);
		}
	}

	/**
	 * Stores the message, caption and picture bytes and marks POST_STATUS_PHOTO pending before
	 * calling performPublish; shareDialog's feed fallback sends the stored caption.
	 */
	public void postPictureAndStatus(String msg, String mCaption,
			byte[] picArray) {
		Log.e("log_tag", "Posting picture and status");
		message = msg;
		caption = mCaption;
		pictureArray = picArray;
		pendingAction = PendingAction.POST_STATUS_PHOTO;
		performPublish();
	}

	/**
	 * Run by handlePendingAction for POST_STATUS_PHOTO: it uploads the bundled bt_icon drawable as
	 * a quality-100 JPEG with its own fixed caption and message, and it reports through toasts
	 * rather than the listener. Without permission it marks the action pending again.
	 */
	private void postPictureAndStatus() {
		if (hasPublishPermission()) {
			progressDialog.show();

			Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.bt_icon);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] byteArrayImage = baos.toByteArray();

			Bundle postParams = new Bundle();
			postParams.putString("caption", "hi");
			postParams.putByteArray("picture", byteArrayImage);
			postParams.putString("message", "picture");

			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					String postId = null;
					progressDialog.dismiss();
					GraphObject obj = response
							.getGraphObject();
					// A failed post has no graph object; the error below then shows.
					JSONObject graphResponse = obj != null ? obj
							.getInnerJSONObject() : new JSONObject();
					try {
						postId = graphResponse.getString("id");
					} catch (JSONException e) {
						Log.i("log_tag", "JSON error " + e.getMessage());
					}
					FacebookRequestError error = response.getError();
					if (error != null) {
						Toast.makeText(mContext.getApplicationContext(),
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext.getApplicationContext(),
								"Successfully posted", Toast.LENGTH_LONG)
								.show();
					}
				}
			};

			Request request = new Request(getActiveSession(), "me/photos",
					postParams, HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		} else {
			pendingAction = PendingAction.POST_STATUS_PHOTO;
		}
	}

	/**
	 * True only when the active session's granted permissions include publish_actions; it also
	 * creates an active session if none exists.
	 */
	public boolean hasPublishPermission() {
		Session session = getActiveSession();
		return session != null
				&& session.getPermissions().contains("publish_actions");
	}

	public void getMyDetails() {
	}

	private void getUserProfilePicture() {

	}

	private void performPublish() {

	}

	/**
	 * POST_PHOTO tells the listener NEW_PERMISSIONS_GRANTED and POST_STATUS_PHOTO runs the private
	 * upload. For example, with POST_STATUS_PHOTO pending and permission still missing, the field
	 * is set to NONE and the upload's else branch sets it back.
	 */
	private void handlePendingAction() {
		Log.e("log_tag", "handlePendingAction");
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still
		// pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case NONE:
			break;
		case POST_PHOTO:
			if (facebookHelperListener != null) {
				facebookHelperListener
						.onComplete(GlobalData.NEW_PERMISSIONS_GRANTED);
			}
			break;
		case POST_STATUS_UPDATE:
			break;
		case POST_STATUS_PHOTO:
			postPictureAndStatus();
			break;
		case POST_LINK:
			break;
		}
	}

	/**
	 * Posts the given bitmap as a quality-100 JPEG, with reason as the message and an empty
	 * caption, and reports by toast. Without publish_actions it only marks POST_STATUS_PHOTO
	 * pending, so a later handlePendingAction uploads bt_icon rather than this bitmap.
	 */
	public void postPictureAndStatus(Activity ct, Bitmap bm,
			String reason) {

		if (hasPublishPermission()) {
			progressDialog.show();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] byteArrayImage = baos.toByteArray();

			Bundle postParams = new Bundle();
			postParams.putString("caption", "");
			postParams.putByteArray("picture", byteArrayImage);
			postParams.putString("message", reason);

			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {

					progressDialog.dismiss();

					// Only the success branch reads the graph object, and it logs any returned
					// photo id.
					FacebookRequestError error = response.getError();
					if (error != null) {
						Toast.makeText(mContext.getApplicationContext(),
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext.getApplicationContext(),
								"Successfully posted", Toast.LENGTH_LONG)
								.show();

						JSONObject graphResponse = response.getGraphObject()
								.getInnerJSONObject();
						String postId = null;
						try {
							postId = graphResponse.getString("id");

							Log.v("BTracker", "Photo Id: " + postId);
						} catch (JSONException e) {
							Log.i("log_tag", "JSON error " + e.getMessage());
						}
					}

				}
			};

			Request request = new Request(getActiveSession(), "me/photos",
					postParams, HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		} else {
			pendingAction = PendingAction.POST_STATUS_PHOTO;
		}

	}

	/**
	 * Uses the native photo share dialog when available; its result returns through
	 * onActivityResult with request code 222. Otherwise it falls back to a web feed dialog using
	 * imageFileName as the url. Any exception is printed and reported to the listener as POST_FAIL.
	 */
	public void shareDialog(Activity activity, String imageFileName,
			Bitmap bitmap, String mReason) {

		try {

			Log.v("BTracker", "Inside Share Dialog: " + imageFileName);

			boolean canPresentShareDialog = FacebookDialog
					.canPresentShareDialog(activity.getApplicationContext(),
							FacebookDialog.ShareDialogFeature.PHOTOS);

			// The native dialog shares the bitmap itself; the UiLifecycleHelper only tracks the
			// pending call and logs states, so this branch sends nothing to the listener.
			if (canPresentShareDialog) {
				ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
				bitmaps.add(bitmap);

				final FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(
						activity).addPhotos(bitmaps).setRequestCode(222)
						.build();

				UiLifecycleHelper helper = new UiLifecycleHelper(activity,
						new Session.StatusCallback() {

							@Override
							public void call(Session session, SessionState state,
									Exception exception) {
								Log.v("BTracker", "Inside UI Helper Call: "
										+ state.name());
							}
						});

				helper.trackPendingDialogCall(shareDialog.present());

			} else {
				// The web fallback does not send the bitmap; it sends mReason as the description,
				// the stored caption, and imageFileName as the url, using the static active
				// session.
				String title = "Brownlow Tracker";
				String description = mReason;

				Bundle params = new Bundle();
				params.putString("name", title);
				params.putString("caption", caption);
				params.putString("url", imageFileName);
				params.putString("description", description);
				params.putString("link",
						"https://developers.facebook.com/android");

				WebDialog feedDialog = new WebDialog.FeedDialogBuilder(
						activity, Session.getActiveSession(), params)
						.build();
				feedDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {

							}
						});
				feedDialog
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							public void onComplete(Bundle values,
									FacebookException error) {
								// A non-blank post_id gives POST_SUCESS and a missing or blank one
								// reports nothing; a user cancel gives Publish Cancelled and any
								// other error gives Error Posting Story.
								if (error == null) {
									// When the story is posted, report
									// success.
									final String postId = values
											.getString("post_id");
									if (postId != null
											&& postId.trim().length() > 0) {
										facebookHelperListener
												.onComplete(POST_SUCESS);
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									facebookHelperListener
											.onComplete("Publish Cancelled");
								} else {
									facebookHelperListener
											.onComplete("Error Posting Story");
								}
							}
						});
				feedDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			facebookHelperListener.onComplete(POST_FAIL);
		}
	}
}
