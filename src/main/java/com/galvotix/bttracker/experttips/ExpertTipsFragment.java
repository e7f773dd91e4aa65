/*
 * Shows match tips for one round at a time, in a list grouped under date headers, with a
 * horizontal strip of numbered round buttons above it for choosing the round. The static roundNo
 * holds the current round. Stopping the strip's scroll, tapping next or previous, or tapping a
 * round button each restyle the strip so the current round is big, its neighbours medium and the
 * rest small. Each then scrolls that round to the centre and calls
 * requestExpertTipsDetailsWebService. That method clears the two shared lists and runs
 * ExpertTipsTask to refill them. When the task finishes, it builds a new SimpleAdapter, updates
 * the arrow images and releases the boolEnable lock. The buttons are built in afterLayoutLoad only
 * after llParent has been laid out, because each button is one fifth of llHsv's width.
 */
package com.galvotix.bttracker.experttips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.ClassExpertTipsDetails;
import com.custom.AlertDialogUtility;
import com.custom.ClassAPIResponse;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.custom.MyScrollView;
import com.hb.views.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.task.ExpertTipsTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The listeners, the delayed runnables and the task callback all read and write the same fields,
 * so roundNo, tempRoundNo, RoundImageWidth and boolEnable must stay consistent on every path that
 * changes the round.
 */
public class ExpertTipsFragment extends BaseFragment {

	// Layout
	private View view;
	/**
	 * llChild is the row inside the scroll view that receives the buttons created in
	 * afterLayoutLoad; llHsv is only measured, to size them.
	 */
	private LinearLayout llParent, llChild, llHsv, llPrevious, llNext;
	private PinnedSectionListView lvExpertTips;
	private ImageView ivPrevious, ivNext;
	private MyScrollView hsv;
	/**
	 * btnRound[i] shows round i + 1. btnFirst and btnLast are blank spacers two slots wide, so
	 * round 1 and the last round can still reach the middle of a five-slot strip.
	 */
	private Button btnRound[], btnFirst, btnLast;
	private TextView tvNoMatches;

	// Class Level Variables & Objects
	public static int roundNo = 1;

	// list selection, last requested round and width of round buttons
	private int tempPos = 0;
	/**
	 * Every request sets this, so the scroll-stop handler only fetches when the strip settles on a
	 * round other than the one asked for last.
	 */
	private int tempRoundNo = 1;
	/**
	 * Starting width in pixels until afterLayoutLoad sets it to llHsv's width / 5. Every scroll
	 * offset and snap calculation is a multiple of it.
	 */
	private int RoundImageWidth = 70;

	// Blocks further next/previous clicks until the current request completes
	private boolean boolEnable = false;

	/**
	 * These are static, so every instance of this fragment shares the three sizes last read by
	 * setRoundTextSize().
	 */
	private static float BIG_TEXT_SIZE, MEDIUM_TEXT_SIZE, SMALL_TEXT_SIZE;

	// Storing Response into Array List
	private ArrayList<String> alDateTime = new ArrayList<String>();
	/**
	 * Both lists are handed to ExpertTipsTask, which fills them in place. The adapter walks the
	 * details in order, one date group after another, so it relies on the details being grouped by
	 * date in the same ascending order it sorts the dates into.
	 */
	private ArrayList<ClassExpertTipsDetails> alExpertTipsDetails = new ArrayList<ClassExpertTipsDetails>();

	// Lazy Image Load Declarations
	ImageLoader imageLoader;
	/**
	 * Shows no_image while loading and for an empty URI, and caches each loaded image in memory
	 * and on disc.
	 */
	private DisplayImageOptions options;

	/**
	 * Reads the three text tiers used to mark the focused round. onCreateView calls it before any
	 * request is started.
	 */
	private void setRoundTextSize() {
		BIG_TEXT_SIZE = textSizeInSp(R.dimen.txt_big);
		MEDIUM_TEXT_SIZE = textSizeInSp(R.dimen.txt_medium);
		SMALL_TEXT_SIZE = textSizeInSp(R.dimen.txt_small);
	}

	/**
	 * Divides by xdpi / 160, the device's horizontal dots per inch relative to the 160 dpi
	 * baseline. For example, 320 px at an xdpi of 320 gives 320 / 2.0 = 160.
	 */
	public int pxToDp(int px) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	// ==================================================================
	// onConfigurationChanged
	// ==================================================================
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Registers a fresh one-shot layout listener, so the buttons are rebuilt at the new width.
		// setScrollByLevel then re-centres the current round 1.5 s later.
		calculateScreenSize();
		setScrollByLevel(roundNo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request starts before the strip buttons exist. On success, btnRound is only touched
		// inside the runnable that setScrollByLevel posts 1.5 s later.
		view = inflater.inflate(R.layout.fragment_expert_tips, container, false);
		initObjects(view);
		calculateScreenSize();
		setRoundTextSize();
		requestExpertTipsDetailsWebService(roundNo);
		return view;
	}

	// ===========================================================
	// Methods for calculating imageview's width & height
	// ===========================================================
	@SuppressLint("NewApi")
	private void calculateScreenSize() {
		// OnLayoutChangeListener exists from API 11 onwards; older devices fall back to the global
		// layout listener. Either listener removes itself after its first callback, so each
		// registration runs afterLayoutLoad once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// ===========================================================
			// Work for NEW Android Version
			// ===========================================================
			llParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@SuppressLint("NewApi")
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft,
								int oldTop, int oldRight, int oldBottom) {
							// Removing the listener here, after the rebuild, stops every later
							// relayout from recreating the buttons.
							afterLayoutLoad();
							llParent.removeOnLayoutChangeListener(this);
						}
					});
		} else {// ===========================================================
				// Work for OLD Android Version
				// ===========================================================
			llParent.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							afterLayoutLoad();
							// removeGlobalOnLayoutListener is the older name of this method, and
							// it is the one available on the pre-API 11 devices that reach this
							// branch.
							llParent.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

					});
		}

	}

	// ===========================================================
	// Methods after measurements are done
	// ===========================================================
	protected void afterLayoutLoad() {
		// Clearing first means a rebuild after a configuration change replaces the old spacers and
		// round buttons instead of adding a second set.
		llChild.removeAllViews();
		// fetch Round Image width by Device to Device
		RoundImageWidth = llHsv.getWidth() / 5;

		// For example, a 500 px strip gives each round button 100 px and each spacer 200 px. The
		// round buttons also carry a layout weight of 16.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				RoundImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 16);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				RoundImageWidth * 2, LinearLayout.LayoutParams.WRAP_CONTENT);

		// With the 2W spacer in front, scrolling to (n - 1) * W leaves round n at 2W from the
		// visible edge. With W = 100 and round 4, the button starts at 200 + 300 and the scroll is
		// 300, so it sits in the middle slot of five.
		btnFirst = new Button(mActivity);
		btnFirst.setLayoutParams(params1);
		btnFirst.setBackgroundDrawable(null);
		llChild.addView(btnFirst);

		// Creating buttons Dynamically
		// Creating buttons with no rounds
		if (GlobalData.TotalRounds == 0) {
			// With TotalRounds at 0, 23 buttons are drawn. Every later loop is bounded by
			// TotalRounds, so none of them restyle these buttons or attach click listeners to
			// them.
			btnRound = new Button[23];
			for (int i = 0; i < 23; i++) {
				btnRound[i] = new Button(mActivity);
				btnRound[i].setLayoutParams(params);
				btnRound[i].setBackgroundDrawable(null);
				btnRound[i].setText("" + (i + 1));
				btnRound[i].setTag(i);
				btnRound[i].setTextColor(mActivity.getResources().getColor(
						R.color.color_fixture_big));
				llChild.addView(btnRound[i]);
			}
		} else {// Creating buttons as per Round Count
			// These buttons get their tags and click listeners later, in SetTextSizeBasedonLevel.
			btnRound = new Button[GlobalData.TotalRounds];
			for (int i = 0; i < GlobalData.TotalRounds; i++) {
				btnRound[i] = new Button(mActivity);
				btnRound[i].setLayoutParams(params);
				btnRound[i].setBackgroundDrawable(null);
				btnRound[i].setText("" + (i + 1));
				btnRound[i].setTextColor(mActivity.getResources().getColor(
						R.color.color_fixture_big));
				llChild.addView(btnRound[i]);
			}
		}

		// The trailing spacer gives the strip enough scroll range for the last round to reach the
		// middle slot as well.
		btnLast = new Button(mActivity);
		btnLast.setLayoutParams(params1);
		btnLast.setBackgroundDrawable(null);
		llChild.addView(btnLast);
	}

	// ===========================================================
	// initialising xml objects..
	// ===========================================================
	private void initObjects(View view) {
		// Every view looked up here is used by the listeners attached below and by the task
		// callback, so this must run before calculateScreenSize and the first request.
		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		llChild = (LinearLayout) view.findViewById(R.id.llChild);
		llHsv = (LinearLayout) view.findViewById(R.id.llHsv);
		lvExpertTips = (PinnedSectionListView) view
				.findViewById(R.id.lvExpertTips);
		llPrevious = (LinearLayout) view.findViewById(R.id.llPrevious);
		llNext = (LinearLayout) view.findViewById(R.id.llNext);
		ivPrevious = (ImageView) view.findViewById(R.id.ivPrevious);
		ivNext = (ImageView) view.findViewById(R.id.ivNext);
		hsv = (MyScrollView) view.findViewById(R.id.hsv);
		tvNoMatches = (TextView) view.findViewById(R.id.tvNoMatches);

		// ================================================
		// Scrolling Finished for board view..
		// ================================================
		hsv.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the scroll view go on handling the gesture. When the finger
			// lifts, MyScrollView starts its scroller task, and the listener set below runs when
			// it reports that scrolling has stopped.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hsv.startScrollerTask();
				}
				return false;
			}
		});

		hsv.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener() {
					public void onScrollStopped() {
						if (Internet_Check
								.checkInternetConnection(getActivity())) {

							// ================================================
							// Fetching Round No depending on scroll view's
							// =================================================
							roundNo = ((hsv.getScrollX() + RoundImageWidth / 2) / RoundImageWidth) + 1;

							tvNoMatches.setVisibility(View.GONE);

							// There are three restyle cases. On the last round, the last button is
							// big and the one before it is medium. On round 1, the first button is
							// big and the second is medium. Otherwise, index roundNo - 1 is big,
							// the buttons on either side are medium and the rest are small.
							if (roundNo <= GlobalData.TotalRounds) {
								if (roundNo == GlobalData.TotalRounds) {
									btnRound[GlobalData.TotalRounds - 1]
											.setTextSize(BIG_TEXT_SIZE);
									btnRound[GlobalData.TotalRounds - 1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));
									btnRound[GlobalData.TotalRounds - 2]
											.setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[GlobalData.TotalRounds - 2]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									// Every button below the medium neighbour drops to the small
									// tier, undoing any earlier highlight.
									for (int i = 0; i < GlobalData.TotalRounds - 2; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								} else if (roundNo == 1) {
									btnRound[roundNo - 1]
											.setTextSize(BIG_TEXT_SIZE);
									btnRound[roundNo - 1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));
									btnRound[roundNo]
											.setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									for (int i = 2; i < GlobalData.TotalRounds; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								} else {
									// For example, round 4 of 10 makes indices 0 and 1 small, 2
									// medium, 3 big, 4 medium and 5 to 9 small.
									for (int i = 0; i < roundNo - 2; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}

									btnRound[roundNo - 2]
											.setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo - 2]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));
									btnRound[roundNo - 1]
											.setTextSize(BIG_TEXT_SIZE);
									btnRound[roundNo - 1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));

									btnRound[roundNo].setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									for (int i = roundNo + 1; i < GlobalData.TotalRounds; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								}

								// ================================================
								// for autocentering purpose
								// ================================================
								hsv.smoothScrollTo((roundNo - 1)
										* RoundImageWidth, hsv.getScrollY());

								// When we change match in HSV, then request for
								// the current match..
								if (tempRoundNo != roundNo) {
									// Settling back on the round already requested snaps the strip
									// without fetching again.
									tempRoundNo = roundNo;
									requestExpertTipsDetailsWebService(roundNo);
								}
							}
						} else {
							// Offline, the strip is neither snapped nor restyled, and roundNo
							// keeps its earlier value.
							Log.v("log", "No Internet");
						}

					}
				});

		// ================================================
		// Lazy Image Load Initialization
		// ================================================
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image).cacheInMemory()
				.cacheOnDisc().build();

		// The same shared ImageLoader instance serves both team icons in every row.
		imageLoader = ImageLoader.getInstance();

		// ==============================================
		// Next Round on Click Listener
		// ==============================================
		llNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the last round are ignored here; the arrow images are only dimmed, by
				// setNextPreviousButton.
				if (roundNo != GlobalData.TotalRounds) {
					if (Internet_Check.checkInternetConnection(getActivity())){
						// ============================================
						// This restrict allows only one click over the click listener
						// ============================================
						if (!boolEnable) {
							// Set before the request and cleared in onPostExecute, so a second tap
							// that arrives while a round is loading does nothing.
							boolEnable = true;
							// Re-measured in case the strip has been laid out again since
							// afterLayoutLoad ran.
							RoundImageWidth = llHsv.getWidth() / 5;
							tvNoMatches.setVisibility(View.GONE);

							if (roundNo < GlobalData.TotalRounds) {
								// After an increment, roundNo is at least 2, so only the
								// last-round case and the middle case can occur.
								roundNo++;

								if (roundNo == GlobalData.TotalRounds) {
									btnRound[GlobalData.TotalRounds - 1]
											.setTextSize(BIG_TEXT_SIZE);
									btnRound[GlobalData.TotalRounds - 1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));
									btnRound[GlobalData.TotalRounds - 2]
											.setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[GlobalData.TotalRounds - 2]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									for (int i = 0; i < GlobalData.TotalRounds - 2; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								} else {
									for (int i = 0; i < roundNo - 2; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}

									btnRound[roundNo - 2]
											.setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo - 2]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));
									btnRound[roundNo - 1]
											.setTextSize(BIG_TEXT_SIZE);
									btnRound[roundNo - 1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));

									btnRound[roundNo].setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									for (int i = roundNo + 1; i < GlobalData.TotalRounds; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								}

								// for auto centering purpose
								hsv.smoothScrollTo((roundNo - 1)
										* RoundImageWidth, hsv.getScrollY());

								// tempRoundNo is updated inside the request, so the next scroll
								// stop on this same round will not fetch it again.
								requestExpertTipsDetailsWebService(roundNo);
							}
						}
					} else
						AlertDialogUtility.showNegativeToast(mActivity,
								mActivity.getResources().getString(R.string.internet_alert_message));
				}
			}
		});

		// ==============================================
		// Previous Round on Click Listener
		// ==============================================
		llPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on round 1 are ignored; there is no earlier round to move to.
				if (roundNo != 1) {
					if (Internet_Check.checkInternetConnection(getActivity())){
						// ===========================================
						// This restrict allows only one click over the click listener
						// ===========================================
						if (!boolEnable) {
							// Shares the boolEnable lock with the next button, so the two arrows
							// cannot overlap requests.
							boolEnable = true;
							RoundImageWidth = llHsv.getWidth() / 5;
							tvNoMatches.setVisibility(View.GONE);
							if (roundNo > 1) {
								// After a decrement, roundNo is at most TotalRounds - 1, so only
								// the first-round case and the middle case can occur.
								roundNo--;

								if (roundNo == 1) {
									btnRound[0].setTextSize(BIG_TEXT_SIZE);
									btnRound[0]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));

									btnRound[1].setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									for (int i = 2; i < GlobalData.TotalRounds; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								} else {
									for (int i = 0; i < roundNo - 2; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}

									btnRound[roundNo - 2]
											.setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo - 2]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));
									btnRound[roundNo - 1]
											.setTextSize(BIG_TEXT_SIZE);
									btnRound[roundNo - 1]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_big));

									btnRound[roundNo].setTextSize(MEDIUM_TEXT_SIZE);
									btnRound[roundNo]
											.setTextColor(mActivity
													.getResources()
													.getColor(
															R.color.color_fixture_medium));

									for (int i = roundNo + 1; i < GlobalData.TotalRounds; i++) {
										btnRound[i].setTextSize(SMALL_TEXT_SIZE);
										btnRound[i]
												.setTextColor(mActivity
														.getResources()
														.getColor(
																R.color.color_fixture_small));
									}
								}

								// for auto centering purpose
								hsv.smoothScrollTo((roundNo - 1)
										* RoundImageWidth, hsv.getScrollY());

								requestExpertTipsDetailsWebService(roundNo);
							}
						}
					} else
						AlertDialogUtility.showNegativeToast(mActivity,
								mActivity.getResources().getString(R.string.internet_alert_message));
				}
			}
		});
	}

	// ==================================================
	// Scroll to current round when open
	// ==================================================
	public void setScrollByLevel(final int level) {
		// The handler is tied to the looper of the calling thread. The 1500 ms delay puts the
		// scroll and restyle after the buttons built by afterLayoutLoad exist.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hsv.requestFocus();
						hsv.smoothScrollTo(RoundImageWidth * (level - 1), hsv.getScrollY());
						// This call also attaches the round-button click listeners, so the buttons
						// respond to taps only after a successful load has reached this point.
						SetTextSizeBasedonLevel(level);
					}
				}, 1500);
	}

	/**
	 * level is a 1-based round number. For level 4 of 10, indices 0 and 1 become small, 2 medium,
	 * 3 big, 4 medium and 5 to 9 small. Level 1 and the last level each have only one medium
	 * neighbour.
	 */
	public void SetTextSizeBasedonLevel(int level) {
		if (level == 1) {
			btnRound[0].setTextSize(BIG_TEXT_SIZE);
			btnRound[0].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_big));

			btnRound[1].setTextSize(MEDIUM_TEXT_SIZE);
			btnRound[1].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));

			for (int i = 2; i < GlobalData.TotalRounds; i++) {
				btnRound[i].setTextSize(SMALL_TEXT_SIZE);
				btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
			}
		} else {
			if (level != GlobalData.TotalRounds) {
				for (int i = 0; i < level - 2; i++) {
					btnRound[i].setTextSize(SMALL_TEXT_SIZE);
					btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
				}

				btnRound[level - 2].setTextSize(MEDIUM_TEXT_SIZE);
				btnRound[level - 2].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));
				btnRound[level - 1].setTextSize(BIG_TEXT_SIZE);
				btnRound[level - 1].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_big));

				btnRound[level].setTextSize(MEDIUM_TEXT_SIZE);
				btnRound[level].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));

				for (int i = level + 1; i < GlobalData.TotalRounds; i++) {
					btnRound[i].setTextSize(SMALL_TEXT_SIZE);
					btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
				}
			} else {
				btnRound[GlobalData.TotalRounds - 1].setTextSize(BIG_TEXT_SIZE);
				btnRound[GlobalData.TotalRounds - 1].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_big));
				btnRound[GlobalData.TotalRounds - 2].setTextSize(MEDIUM_TEXT_SIZE);
				btnRound[GlobalData.TotalRounds - 2].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));

				for (int i = 0; i < GlobalData.TotalRounds - 2; i++) {
					btnRound[i].setTextSize(SMALL_TEXT_SIZE);
					btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
				}
			}
		}

		// Tags are zero-based indexes; the click listener adds 1 to turn a tag back into a round
		// number.
		for (int i = 0; i < GlobalData.TotalRounds; i++) {
			btnRound[i].setTag(i);
			btnRound[i].setOnClickListener(clickListener);
		}
	}

	// ===============================================
	// Button ClickListener
	// ===============================================
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Turns the tapped button's zero-based tag into the round number and selects it.
			if (Internet_Check.checkInternetConnection(getActivity()))
				setRoundTextSize((Integer) v.getTag() + 1);
			else
				AlertDialogUtility.showNegativeToast(mActivity,
						mActivity.getResources().getString(R.string.internet_alert_message));
		}
	};

	/**
	 * Tag is the 1-based round. Unlike the arrows, this path does not check boolEnable, and it
	 * requests the round even when it is already the current one.
	 */
	private void setRoundTextSize(int Tag) {
		if (Tag == 1) {
			btnRound[0].setTextSize(BIG_TEXT_SIZE);
			btnRound[0].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_big));

			btnRound[1].setTextSize(MEDIUM_TEXT_SIZE);
			btnRound[1].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));

			for (int i = 2; i < GlobalData.TotalRounds; i++) {
				btnRound[i].setTextSize(SMALL_TEXT_SIZE);
				btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
			}

		} else if (Tag == GlobalData.TotalRounds) {
			btnRound[GlobalData.TotalRounds - 1].setTextSize(BIG_TEXT_SIZE);
			btnRound[GlobalData.TotalRounds - 1].setTextColor(mActivity
					.getResources().getColor(R.color.color_fixture_big));

			btnRound[GlobalData.TotalRounds - 2].setTextSize(MEDIUM_TEXT_SIZE);
			btnRound[GlobalData.TotalRounds - 2].setTextColor(mActivity
					.getResources().getColor(R.color.color_fixture_medium));

			for (int i = 0; i < GlobalData.TotalRounds - 2; i++) {
				btnRound[i].setTextSize(SMALL_TEXT_SIZE);
				btnRound[i].setTextColor(mActivity.getResources().getColor(
						R.color.color_fixture_small));
			}
		} else {
			for (int i = 0; i < Tag - 2; i++) {
				btnRound[i].setTextSize(SMALL_TEXT_SIZE);
				btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
			}

			btnRound[Tag - 2].setTextSize(MEDIUM_TEXT_SIZE);
			btnRound[Tag - 2].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));

			btnRound[Tag - 1].setTextSize(BIG_TEXT_SIZE);
			btnRound[Tag - 1].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_big));

			btnRound[Tag].setTextSize(MEDIUM_TEXT_SIZE);
			btnRound[Tag].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_medium));

			for (int i = Tag + 1; i < GlobalData.TotalRounds; i++) {
				btnRound[i].setTextSize(SMALL_TEXT_SIZE);
				btnRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_fixture_small));
			}
		}

		// Re-measured before scrolling, so the centring matches the strip's current width.
		RoundImageWidth = llHsv.getWidth() / 5;

		// for auto centering purpose
		hsv.smoothScrollTo((Tag - 1) * RoundImageWidth, hsv.getScrollY());
		// Set only after the restyle, which reads Tag directly, and before the request that uses
		// it.
		roundNo = Tag;
		requestExpertTipsDetailsWebService(roundNo);
	}

	// ==================================================
	// Method to show/hide the next and previous button depending on round no
	// ==================================================
	private void setNextPreviousButton() {
		// Only the arrow images change here. The tap listeners are on llPrevious and llNext, and
		// they check roundNo themselves.
		if (roundNo == 1) {
			ivPrevious.setBackgroundResource(R.drawable.previous_disable);
			ivPrevious.setEnabled(false);
			ivNext.setBackgroundResource(R.drawable.next_enable);
			ivNext.setEnabled(true);
		} else if (roundNo == GlobalData.TotalRounds) {
			ivNext.setBackgroundResource(R.drawable.next_disable);
			ivNext.setEnabled(false);
			ivPrevious.setBackgroundResource(R.drawable.previous_enable);
			ivPrevious.setEnabled(true);
		} else {
			ivPrevious.setBackgroundResource(R.drawable.previous_enable);
			ivNext.setBackgroundResource(R.drawable.next_enable);
			ivPrevious.setEnabled(true);
			ivNext.setEnabled(true);
		}
	}

	// ==================================================
	// This Method get details of all the matches experttips
	// ==================================================
	private void requestExpertTipsDetailsWebService(int round) {
		// The strip's scroll handler compares with the round asked for last.
		tempRoundNo = round;
		// Make all arraylist as empty
		alExpertTipsDetails.clear();
		// The task fills these same list objects, and the adapter built in onPostExecute reads
		// them back.
		alDateTime.clear();

		// Create the response object..for current match details webservice.
		final ClassAPIResponse apiResponse = new ClassAPIResponse();
		// The task receives the round and the two lists to fill. It writes the server status into
		// apiResponse, and the anonymous subclass reacts to it when the task completes.
		ExpertTipsTask tips = new ExpertTipsTask(this.getActivity(), round,
				alExpertTipsDetails, alDateTime, apiResponse) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// If the fragment is no longer attached when the task ends, no view is touched.
				if (isAdded()) {
					// On "fail" the list and the arrows are left as they were, and the next/previous
					// lock is released.
					if (result.equals("fail")) {
						// The check is run again here only for what the call itself does; its
						// return value is ignored.
						Internet_Check.checkInternetConnection(getActivity());
						boolEnable = false;
					} else {
						// Captures roundNo as it stands now, before the code below may replace it
						// with the round id taken from the data.
						setScrollByLevel(roundNo);

						// setting adapter ..
						if (apiResponse.status.equals("1")) {
							// A new adapter is built for every response. The layout passed in goes
							// to ArrayAdapter, but getView inflates row_experttips_details itself.
							SimpleAdapter adapter = new SimpleAdapter(mActivity,
									R.layout.row_match_details, alExpertTipsDetails);
							lvExpertTips.setAdapter(adapter);

							if (alExpertTipsDetails.size() == 0) {
								lvExpertTips.setVisibility(View.GONE);
								tvNoMatches.setVisibility(View.VISIBLE);
							} else {
								lvExpertTips.setVisibility(View.VISIBLE);
								tvNoMatches.setVisibility(View.GONE);
								// The first match's round_id becomes the current round.
								// Integer.parseInt throws NumberFormatException if the id is not a
								// plain integer.
								roundNo = Integer.parseInt(alExpertTipsDetails
										.get(0).round_id);
								Log.v("toast", "RoundNo:::: " + roundNo);
							}
						} else {
							lvExpertTips.setVisibility(View.GONE);
							tvNoMatches.setVisibility(View.VISIBLE);
							AlertDialogUtility.showPositiveToast(getActivity(),
									mActivity.getResources().getString(R.string.alert_message));
						}
						// The arrows are updated from the final roundNo, after it may have been
						// replaced above.
						setNextPreviousButton();
						boolEnable = false;
					}
				}
			}
		};
		// The lists are already cleared by this point, so an offline call leaves them empty, and
		// the current adapter keeps its own rows.
		if (Internet_Check.checkInternetConnection(getActivity()))
			tips.execute();
		else
			AlertDialogUtility.showNegativeToast(mActivity,
					mActivity.getResources().getString(R.string.internet_alert_message));
	}

	// ==================================================
	// This Method set venue for match..
	// ==================================================
	public static String setMatchPlace(String place) {
		// Builds the initials of the space-separated words, so "Central Park Oval" becomes "CPO".
		// A null place throws NullPointerException.
		String tempMatchVenue[] = place.split(" ");
		String concatedPlace = "";

		for (int i = 0; i < tempMatchVenue.length; i++) {
			// An empty venue or a doubled space gives an empty word, which adds nothing.
			if (tempMatchVenue[i].length() > 0) {
				concatedPlace = concatedPlace + tempMatchVenue[i].substring(0, 1);
			}
		}

		return concatedPlace;
	}

	// ==================================================
	// Adapter for List View
	// ==================================================
	static class Item {
		/**
		 * One type serves both date headers and match rows; type decides which fields hold data
		 * and how getView draws the row.
		 */
		public int type;
		// headers are "1" and items are "0"
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		public String team_2_icon, team_1_icon, match_venue, match_formated_time, team_1_abbreviation, team_2_abbreviation, match_result_string;
		/**
		 * Each of these holds a player name, or "0" when there is no pick. The adapter fills Gold
		 * from alExpertPlayer3, Silver from alExpertPlayer2 and Bronze from alExpertPlayer1.
		 */
		public String Gold_icon, Silver_icon, Bronze_icon;
		public String strTeam1Id, strTeam2Id, strWinningId;
		public String match_formated_date;
		public String strTeam1Score, strTeam2Score;
		/**
		 * sectionPosition is the index of the row's date group; listPosition is the row's absolute
		 * index in the adapter, headers included.
		 */
		public int sectionPosition;
		public int listPosition;

		/**
		 * Header rows carry only the formatted date; every match field stays null.
		 */
		public Item(int type, String match_formated_date) {
			this.type = type;
			this.match_formated_date = match_formated_date;
		}

		public Item(int type, String strTeam1Id, String strTeam2Id,
				String strWinningId, String team_1_abbreviation,
				String team_2_abbreviation, String team_1_icon,
				String team_2_icon, String match_venue,
				String match_formated_time, String Gold_icon,
				String Silver_icon, String Bronze_icon,
				String match_result_string, String strTeam1Score,
				String strTeam2Score) {
			this.type = type;
			this.strTeam1Id = strTeam1Id;
			this.strTeam2Id = strTeam2Id;
			this.strWinningId = strWinningId;
			this.team_1_abbreviation = team_1_abbreviation;
			this.team_2_abbreviation = team_2_abbreviation;
			this.team_1_icon = team_1_icon;
			this.team_2_icon = team_2_icon;
			this.match_venue = match_venue;
			this.match_formated_time = match_formated_time;
			this.Gold_icon = Gold_icon;
			this.Silver_icon = Silver_icon;
			this.Bronze_icon = Bronze_icon;
			this.match_result_string = match_result_string;
			this.strTeam1Score = strTeam1Score;
			this.strTeam2Score = strTeam2Score;
		}
	}

	// Experttips Custom Adapter
	class SimpleAdapter extends ArrayAdapter<Item> implements
			PinnedSectionListView.PinnedSectionListAdapter {

		/**
		 * This is the same list object the fragment owns. mSparseBooleanArray maps a row position
		 * to whether its expert panel is expanded.
		 */
		private ArrayList<ClassExpertTipsDetails> details;
		private SparseBooleanArray mSparseBooleanArray;
		private int selected_position = -1;

		public SimpleAdapter(Context context, int resource,
				ArrayList<ClassExpertTipsDetails> tipsDetails) {
			// The superclass starts empty; rows are appended one by one with add() below.
			super(context, resource);

			details = tipsDetails;
			mSparseBooleanArray = new SparseBooleanArray();

			// Using HashSet Eliminating duplicate Dates
			Set<String> set = new HashSet<String>(alDateTime);
			// A HashSet gives no order, so the sort below decides the order of the headers.
			ArrayList<String> uniqueList = new ArrayList<String>(set);

			// sorting the dates chronologically
			Collections.sort(uniqueList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					int toRet = 0;
					try {
						// If either date fails to parse, the exception is logged and 0 is
						// returned, so that pair compares as equal.
						SimpleDateFormat simpledate1 = new SimpleDateFormat("EEEE dd MMMMM, yyyy", Locale.ENGLISH);
						toRet = Long.valueOf(simpledate1.parse(lhs).getTime()).compareTo(Long.valueOf(simpledate1.parse(rhs).getTime()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return toRet;
				}
			});

			int sectionsNumber = uniqueList.size();
			// This and onSectionAdded are empty hooks called during construction.
			prepareSections(sectionsNumber);

			int sectionPosition = 0, listPosition = 0, array_pos = 0;

			// For no. of dates we put the sections..
			for (char i = 0; i < sectionsNumber; i++) {
				Item section = new Item(Item.SECTION, uniqueList.get(i));
				section.sectionPosition = sectionPosition;
				section.listPosition = listPosition++;
				onSectionAdded(section, sectionPosition);
				add(section);

				int itemsNumber = 0;

				// Counts the matches whose date equals this header, ignoring case.
				for (int k = 0; k < alDateTime.size(); k++) {
					if (uniqueList.get(i).equalsIgnoreCase(alDateTime.get(k)))
						itemsNumber = itemsNumber + 1;
				}

				// Consumes the details in order through array_pos. For example, sorted dates [D1,
				// D2] and alDateTime [D1, D1, D2] give a header at row 0, matches at rows 1 and 2,
				// a header at row 3 and a match at row 4.
				for (int j = 0; j < itemsNumber; j++) {
					String team_1_vote = "0";
					String team_2_vote = "0";
					String team_3_vote = "0";

					// Each vote stays "0" when the expert list is empty; "0" is later read as no
					// pick.
					if (details.get(array_pos).alExpertPlayer1.size() != 0)
						team_1_vote = details.get(array_pos).alExpertPlayer1.get(0).player_name;

					if (details.get(array_pos).alExpertPlayer2.size() != 0)
						team_2_vote = details.get(array_pos).alExpertPlayer2.get(0).player_name;

					if (details.get(array_pos).alExpertPlayer3.size() != 0)
						team_3_vote = details.get(array_pos).alExpertPlayer3.get(0).player_name;

					Log.v("log", "Abbr: "+ details.get(array_pos).team_1_abbreviation);

					// The three votes are passed in reverse, so team_3_vote fills the Gold slot
					// and team_1_vote fills Bronze.
					Item item = new Item(Item.ITEM,
							details.get(array_pos).team_1_id,
							details.get(array_pos).team_2_id,
							details.get(array_pos).winning_team_id,
							details.get(array_pos).team_1_abbreviation,
							details.get(array_pos).team_2_abbreviation,
							details.get(array_pos).team_1_icon,
							details.get(array_pos).team_2_icon,
							details.get(array_pos).match_venue,
							details.get(array_pos).match_formated_time,
							team_3_vote, team_2_vote, team_1_vote,
							details.get(array_pos).match_result_string,
							details.get(array_pos).team_1_score,
							details.get(array_pos).team_2_score);

					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					array_pos++;
					add(item);
				}

				sectionPosition++;
			}

			// Method for expanding the adapter when data is loaded
			for (int i = 0; i < listPosition; i++) {
				Item item = (Item) getItem(i);

				if (item.type == Item.ITEM) {
					if (!(item.Gold_icon.equals("0") && item.Silver_icon
							.equals("0") && item.Bronze_icon.equals("0")))
						mSparseBooleanArray.put(i, true);
				}
			}

			// Today's date is formatted with the same pattern as the headers, so a plain string
			// compare can find its header. If none matches, tempPos stays 0, the top of the list.
			SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMMMM, yyyy", Locale.ENGLISH);
			Date date = new Date();
			String strCurrentDate = format.format(date);

			Log.v("log", "" + strCurrentDate);
			tempPos = 0;

			// Set postiton for listview...
			for (int i = 0; i < listPosition; i++) {
				Item item = (Item) getItem(i);

				if (item.type == Item.SECTION) {
					if (item.match_formated_date.trim().equals(strCurrentDate)) {
						tempPos = i;
						break;
					}
				}
			}

			// The adapter is built before the caller attaches it to the list, so the selection is
			// posted 100 ms later.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lvExpertTips.setSelection(tempPos);
				}
			}, 100);
		}

		/**
		 * The constructor calls this with the number of distinct dates; it does nothing unless a
		 * subclass overrides it.
		 */
		protected void prepareSections(int sectionsNumber) {
		}

		/**
		 * The constructor calls this once for each header, before adding it.
		 */
		protected void onSectionAdded(Item section, int sectionPosition) {
		}

		/**
		 * Both row types use the same layout. A header hides ll and shows tvMatchFormatedDate, and
		 * a match does the reverse. A holder is built only when no recycled view is passed in.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder;
			final View rowView = convertView == null ? getActivity().getLayoutInflater().inflate(R.layout.row_experttips_details,null)
					: convertView;

			if (convertView == null) {
				holder = new ViewHolder();
				holder.tvPlaceTime = (TextView) rowView.findViewById(R.id.tvPlaceTime);
				holder.tvTeam1Name = (TextView) rowView.findViewById(R.id.tvTeam1Name);
				holder.tvTeamsName = (TextView) rowView.findViewById(R.id.tvTeamsName);
				holder.tvTeam2Name = (TextView) rowView.findViewById(R.id.tvTeam2Name);
				holder.ivTeam1 = (ImageView) rowView.findViewById(R.id.ivTeam1);
				holder.ivTeam2 = (ImageView) rowView.findViewById(R.id.ivTeam2);
				holder.tvMatchFormatedDate = (TextView) rowView.findViewById(R.id.tvMatchFormatedDate);
				holder.ll = (LinearLayout) rowView.findViewById(R.id.ll);
				holder.llExperts = (LinearLayout) rowView.findViewById(R.id.llExperts);
				holder.btnGold = (Button) rowView.findViewById(R.id.btnExpertGold);
				holder.btnSilver = (Button) rowView.findViewById(R.id.btnExpertSilver);
				holder.btnBronze = (Button) rowView.findViewById(R.id.btnExpertBronze);
				holder.tvMatchScore = (TextView) rowView.findViewById(R.id.tvMatchScore);
				rowView.setTag(holder);
			}

			// Any exception while binding is logged, and the row is returned as it stands.
			try {
				final Item item = (Item) getItem(position);
				if (item.type == Item.SECTION) {
					holder = (ViewHolder) rowView.getTag();
					holder.ll.setVisibility(View.GONE);
					holder.ll.setTag(item.listPosition);
					holder.tvMatchFormatedDate.setVisibility(View.VISIBLE);
					holder.tvMatchFormatedDate.setText(item.match_formated_date);
				} else {

					holder = (ViewHolder) rowView.getTag();
					holder.ll.setTag(item.listPosition);

					imageLoader.displayImage(item.team_1_icon, holder.ivTeam1,
							options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bmp) {
									// On load, the icon is scaled to the photo_masking drawable's
									// size and drawn on a blank ARGB canvas, so a 100x100 mask
									// gives a 100x100 result.
									Bitmap myBitmap = Bitmap
											.createBitmap(bmp);
									ImageView iv = (ImageView) view;
									Bitmap overlay = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.photo_masking);

									Bitmap mCustomBmp = Bitmap
											.createScaledBitmap(myBitmap,
													overlay.getWidth(),
													overlay.getHeight(), true);
									Bitmap output = Bitmap
											.createBitmap(
													overlay.getWidth(),
													overlay.getHeight(),
													Bitmap.Config.ARGB_8888);

									Canvas mCanvas = new Canvas(output);
									Paint xferPaint = new Paint(
											Paint.ANTI_ALIAS_FLAG);
									// DST_IN keeps the already drawn icon only where the mask is
									// opaque, scaled by the mask's alpha, and clears the rest.
									xferPaint
											.setXfermode(new PorterDuffXfermode(
													PorterDuff.Mode.DST_IN));
									mCanvas.drawBitmap(mCustomBmp, 0, 0, null);
									mCanvas.drawBitmap(overlay, 0, 0, xferPaint);
									xferPaint.setXfermode(null);
									iv.setImageBitmap(output);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});

					imageLoader.displayImage(item.team_2_icon, holder.ivTeam2,
							options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bmp) {
									// Same masking as the first team's icon, applied to the second
									// team's.
									Bitmap myBitmap = Bitmap
											.createBitmap(bmp);
									ImageView iv = (ImageView) view;
									Bitmap overlay = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.photo_masking);

									Bitmap mCustomBmp = Bitmap
											.createScaledBitmap(myBitmap,
													overlay.getWidth(),
													overlay.getHeight(), true);
									Bitmap output = Bitmap
											.createBitmap(
													overlay.getWidth(),
													overlay.getHeight(),
													Bitmap.Config.ARGB_8888);

									Canvas mCanvas = new Canvas(output);
									Paint xferPaint = new Paint(
											Paint.ANTI_ALIAS_FLAG);
									xferPaint
											.setXfermode(new PorterDuffXfermode(
													PorterDuff.Mode.DST_IN));
									mCanvas.drawBitmap(mCustomBmp, 0, 0, null);
									mCanvas.drawBitmap(overlay, 0, 0, xferPaint);
									xferPaint.setXfermode(null);
									iv.setImageBitmap(output);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});

					// Shows the venue's initials, a dash, and the match time.
					holder.tvPlaceTime.setText(setMatchPlace(item.match_venue)
							+ " - " + item.match_formated_time);

					// ===============================================
					// Condition when the team name & match score Show
					holder.tvTeam1Name.setText(item.team_1_abbreviation);
					holder.tvTeam2Name.setText(item.team_2_abbreviation);

					// The score line appears only when both scores are non-empty; a null score
					// throws, and the catch below logs it.
					if (!item.strTeam1Score.equals("") && !item.strTeam2Score.equals(""))
					{
						holder.tvMatchScore.setVisibility(View.VISIBLE);

						// Which of the two wordings is used depends on whether team 1's id matches
						// the winning id. The bold span starts just past the first score and its
						// space; for a score of "102", the 4-character span covers characters 4 to
						// 8.
						if (item.strTeam1Id.equals(item.strWinningId)) {
							String Status = item.strTeam1Score + " "
									+ mActivity.getResources().getString(R.string.team_def)
									+ " " + item.strTeam2Score;

							SpannableString contentStatus = new SpannableString(Status);
							StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
							contentStatus.setSpan(boldSpan, item.strTeam1Score.length() + 1, item.strTeam1Score.length() + 5, 0);
							holder.tvMatchScore.setText(contentStatus);
						} else {
							String Status = item.strTeam1Score + " "
									+ mActivity.getResources().getString(R.string.team_defBy)
									+ " " + item.strTeam2Score;

							SpannableString contentStatus = new SpannableString(
									Status);
							StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
							contentStatus.setSpan(boldSpan, item.strTeam1Score
									.length() + 1, item.strTeam1Score.length() + 8, 0);
							holder.tvMatchScore.setText(contentStatus);
						}
					} else
						holder.tvMatchScore.setVisibility(View.GONE);
					// Condition ends here. ======Match Score Condition Ends Here

					holder.ll.setVisibility(View.VISIBLE);
					holder.tvMatchFormatedDate.setVisibility(View.GONE);

					// An expanded row still hides the panel when all three slots are "0".
					if (mSparseBooleanArray.get(position)) {
						if (item.Gold_icon.equals("0") && item.Silver_icon.equals("0") && item.Bronze_icon.equals("0")) {
							Log.v("Tag", "IFF");
							holder.llExperts.setVisibility(View.GONE);
						} else {
							holder.llExperts.setVisibility(View.VISIBLE);
							holder.btnGold.setVisibility(View.VISIBLE);
							holder.btnSilver.setVisibility(View.VISIBLE);
							holder.btnBronze.setVisibility(View.VISIBLE);

							// Sizes the three buttons from the name lengths before their text and
							// backgrounds are set.
							setVoteTextSize(holder.btnGold, holder.btnSilver,
									holder.btnBronze, item.Gold_icon,
									item.Silver_icon, item.Bronze_icon);

							if (!item.Gold_icon.equals("0")) {
								holder.btnGold
										.setBackgroundResource(R.drawable.gold_selected_selector);
								holder.btnGold.setText(item.Gold_icon);
							} else {
								holder.btnGold
										.setBackgroundResource(R.drawable.gold_default_selector);
								holder.btnGold.setText("");
							}

							if (!item.Silver_icon.equals("0")) {
								holder.btnSilver
										.setBackgroundResource(R.drawable.silver_selected_selector);
								holder.btnSilver.setText(item.Silver_icon);
							} else {
								holder.btnSilver
										.setBackgroundResource(R.drawable.silver_default_selector);
								holder.btnSilver.setText("");
							}

							if (!item.Bronze_icon.equals("0")) {
								holder.btnBronze
										.setBackgroundResource(R.drawable.bronze_selected_selector);
								holder.btnBronze.setText(item.Bronze_icon);
							} else {
								holder.btnBronze
										.setBackgroundResource(R.drawable.bronze_default_selector);
								holder.btnBronze.setText("");
							}
						}
					} else {
						holder.llExperts.setVisibility(View.GONE);
					}

					// The captured position is used to flip that row's expansion flag.
					// notifyDataSetChanged then rebinds the visible rows, which shows or hides the
					// panel.
					holder.ll.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									v.post(new Runnable() {
										@Override
										public void run() {
											if (mSparseBooleanArray.get(position)) {
												mSparseBooleanArray.put(position, false);
											} else {
												mSparseBooleanArray.put(position, true);
											}
											notifyDataSetChanged();
										}

									});
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, matching ITEM = 0 and SECTION = 1. getItemViewType can return type
			// directly because both values are below this count.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return ((Item) getItem(position)).type;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Header rows are the ones PinnedSectionListView keeps pinned at the top while
			// scrolling.
			return viewType == Item.SECTION;
		}

	}

	/**
	 * Caches the child views looked up once per inflated row, stored as the row's tag.
	 */
	static class ViewHolder {
		public ImageView ivTeam1, ivTeam2;
		public LinearLayout ll, llExperts;
		public TextView tvPlaceTime, tvTeam1Name, tvTeam2Name,
				tvMatchFormatedDate, tvMatchScore;
		public TextView match_formated_time;
		public TextView tvTeamsName;
		public Button btnGold, btnSilver, btnBronze;
	}

	/**
	 * Phones only; on tablets the sizes are left as they are. If all three names are shorter than
	 * 15 characters, lengths of 10 or less give 12 and anything longer gives 10. Any name of 15
	 * characters or more gives 8. For example, lengths 8, 9 and 12 give 10, while 8, 9 and 16 give
	 * 8.
	 */
	private void setVoteTextSize(Button btn1, Button btn2, Button btn3,
			String str1, String str2, String str3) {
		if (!GlobalData.isTablet(mActivity)) {
			if (str1.length() < 15 && str2.length() < 15 && str3.length() < 15) {
				if ((str1.length() <= 10 && str2.length() <= 10 && str3
						.length() <= 10)
						|| (str1.length() >= 15 && str2.length() >= 15 && str3
								.length() >= 15)) {
					btn1.setTextSize(12);
					btn2.setTextSize(12);
					btn3.setTextSize(12);
				} else {
					btn1.setTextSize(10);
					btn2.setTextSize(10);
					btn3.setTextSize(10);
				}
			} else {
				btn1.setTextSize(8);
				btn2.setTextSize(8);
				btn3.setTextSize(8);
			}
		}
	}
}
