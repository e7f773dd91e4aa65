/*
 * Shows a horizontal strip of team icons above a list of the centred team's players ranked by
 * votes, with the centred team drawn large and its neighbours smaller. onCreateView looks up the
 * views and installs listeners, then waits for llParent's first layout to build the strip, since
 * the slot width comes from llHsv's width. It also starts a background fetch whose completion
 * fills the strip, ranks the current team's players and attaches the list adapter. A slot tap, a
 * snap after scrolling, or the next and previous controls each resize the slots around the static
 * TeamNo, scroll the strip and refill alTeamData, the list the adapter is built on.
 */
package com.galvotix.bttracker.byclub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.ClassLeaderboardByClubDetails;
import com.custom.AlertDialogUtility;
import com.custom.ClassAPIResponse;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.custom.MyButton;
import com.custom.MyScrollView;
import com.custom.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.task.LeaderboardByClubDetailsTask;

import java.util.ArrayList;

/**
 * Keeps one slot per team in parallel view arrays indexed by team number minus one, plus the
 * fetched per-team data in leaderboardByClub_details under the same index. Team numbers used by
 * the public and listener code are 1-based, so slot index and data index are always TeamNo - 1.
 */
public class ByClubFragment extends BaseFragment{

	/**
	 * TeamNo is the 1-based selected team. Being static, it outlives any one instance, so a new
	 * fragment opens on the team last selected. RoundImageWidth is one fifth of llHsv's width once
	 * measured, so five slots fill the visible strip; 70 applies only until the first measurement.
	 */
	public static int TeamNo = 1, RoundImageWidth = 70;
	/**
	 * Last team whose players the scroll-stop handler loaded. Only that handler reads or writes
	 * it, so a snap that lands back on the same team does no reload.
	 */
	private int tempTeamNo = 1;
	private MyScrollView hsv;
	private LinearLayout llChild, llNext, llPrevious, llHsv, llParent, llBannerView;
	/**
	 * llRound, flRound, ivRound, ivRoundTrans and tvRound are parallel arrays. For slot i,
	 * llRound[i] holds flRound[i] (icon with tint overlay) above tvRound[i]. afterLayoutLoad
	 * reallocates all five together, so their lengths always match.
	 */
	private FrameLayout[] flRound;
	private RelativeLayout rlNoPlayers, rlList;
	private Button btnFirst, btnLast;
	private LinearLayout[] llRound;
	private ImageView[] ivRound;
	private ImageView ivRoundTrans[];
	private TextView[] tvRound;
	private String strTotalVotes = "Total Team Votes : ";
	private TextView tvTotalVotes;
	private ListView lvleaderboardByClub;
	private LeaderboardByClubAdapter teamByClubAdapter;
	/**
	 * Shared Universal Image Loader instance, taken in initObjects and used for every team icon.
	 */
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView ivNext, ivPrevious;
	/**
	 * Set while a next or previous click is being handled and cleared at the end of that handler,
	 * so a click that arrives while it is set does nothing; onPostExecute also clears it.
	 */
	private boolean boolEnable = false;
	/**
	 * One entry per team in strip order, so entry TeamNo - 1 belongs to slot TeamNo - 1. It is
	 * cleared when each request starts and stays empty until the fetch reports back. Every
	 * selection path checks size() > 0 before indexing it.
	 */
	private ArrayList<ClassLeaderboardByClubDetails> leaderboardByClub_details = new ArrayList<ClassLeaderboardByClubDetails>();
	/**
	 * The list teamByClubAdapter is built on. Selection paths clear it, refill it with the chosen
	 * team's entries and notify the adapter, so the same ArrayList object stays attached to the
	 * list view.
	 */
	private ArrayList<ClassLeaderboardByClubDetails.TeamLeaderBoard> alTeamData = new ArrayList<ClassLeaderboardByClubDetails.TeamLeaderBoard>();
	/**
	 * Running sum written by setTotalVotes and shown in tvTotalVotes after the strTotalVotes
	 * prefix.
	 */
	private int totalVotes = 0;
	/**
	 * Text sizes in sp and image sizes in pixels, filled by setRoundTextSize(). Each slot sized as
	 * big, medium or small takes one width and height pair from here plus the matching text size.
	 */
	private static float BIG_TEXT_SIZE, MEDIUM_TEXT_SIZE,
			SMALL_TEXT_SIZE;
	private static int BIG_IMAGE_SIZE, MEDIUM_IMAGE_SIZE,
			SMALL_IMAGE_SIZE, BIG_IMAGE_SIZE_H,
			MEDIUM_IMAGE_SIZE_H, SMALL_IMAGE_SIZE_H;
	/**
	 * Root of the inflated layout, kept so initObjects can look up child views from it.
	 */
	private View view;
	private MyButton btnBetNow;
	private WebView banner_webview;
	/**
	 * Order matters here: views and listeners first, then the deferred strip build, then sizes,
	 * then the fetch. The strip itself is only built after layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_byclub, container, false);
		
		// Must run first. calculateScreenSize reads llParent, and the fetch's completion uses the
		// views, loader and options set up here.
		initObjects(view);
		
		// Only registers a one-shot layout listener. The strip is built later, when llHsv has a
		// real width.
		calculateScreenSize();
		
		// Runs before any layout callback can fire, so the static slot sizes are already set when
		// afterLayoutLoad reads them.
		setRoundTextSize();

		// Asynchronous. Labels, icons, ranking and the list adapter are filled in its
		// onPostExecute.
		requestLeaderboardByClubDetailsWebService();
	
		return view;
	}
	
	/**
	 * Image heights are 75% of the widths, so an 80 px width gives a 60 px height. The image sizes
	 * are static pixel values shared by every instance; the text sizes are in sp, as setTextSize
	 * takes them.
	 */
	private void setRoundTextSize(){
		BIG_IMAGE_SIZE = (int) mActivity.getResources().getDimension(R.dimen.img_byclub_big);
		BIG_IMAGE_SIZE_H = (int)(BIG_IMAGE_SIZE*.75);
		MEDIUM_IMAGE_SIZE = (int) mActivity.getResources().getDimension(R.dimen.img_byclub_medium);
		MEDIUM_IMAGE_SIZE_H = (int)(MEDIUM_IMAGE_SIZE*.75);
		SMALL_IMAGE_SIZE = (int) mActivity.getResources().getDimension(R.dimen.img_byclub_small);
		SMALL_IMAGE_SIZE_H = (int)(SMALL_IMAGE_SIZE*.75);
		BIG_TEXT_SIZE = textSizeInSp(R.dimen.txt_byclub_big);
		MEDIUM_TEXT_SIZE = textSizeInSp(R.dimen.txt_byclub_medium);
		SMALL_TEXT_SIZE = textSizeInSp(R.dimen.txt_byclub_small);
	}
	
	/**
	 * Divides by the horizontal dpi relative to the 160 dpi baseline. At an xdpi of 320, 100 px
	 * gives 100 / 2 = 50. The float division is rounded to the nearest int. It uses xdpi, the
	 * reported physical density, rather than the density bucket.
	 */
	public int pxToDp(int px) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		calculateScreenSize();
		setScrollByLevel(TeamNo);
	}
	
	@SuppressLint("NewApi")
	private void calculateScreenSize() {
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			
			llParent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				
				@Override
				@SuppressLint("NewApi")
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					afterLayoutLoad();
					llParent.removeOnLayoutChangeListener(this);
					
				}
			});
		}else{
			// Pre-Honeycomb route: the global layout callback fires after a layout pass, and it is
			// removed inside the callback so later layouts do not rebuild the strip again.
			ViewTreeObserver vto = llParent.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					
					afterLayoutLoad();
					llParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				
			});
		}
	}
	
	/**
	 * Rebuilds the strip from scratch: a blank spacer two slots wide, the slots, then a second
	 * spacer. With the spacers, a scroll of k * RoundImageWidth puts slot k two widths in from the
	 * visible left edge, the middle of five. For example, with llHsv 500 px wide each slot is 100
	 * px. Slot 3 starts at content x 200 + 300 = 500, and a scroll of 300 brings it to x 200. If
	 * the team details are already loaded, this method also sets each slot's label and icon.
	 */
	protected void afterLayoutLoad() {
		
		// Clearing first stops repeated calls, such as after a rotation, from stacking a second
		// strip behind the first.
		llChild.removeAllViews();
		LinearLayout.LayoutParams mParams;
		RoundImageWidth =  llHsv.getWidth()/5;
		// Spacer buttons on both ends share the same layout params
		LinearLayout.LayoutParams mEdgeParams = new LinearLayout.LayoutParams((RoundImageWidth*2), LinearLayout.LayoutParams.WRAP_CONTENT);
		btnFirst = new Button(mActivity);
		btnFirst.setLayoutParams(mEdgeParams);
		// With a null background the spacer is invisible but still takes up its width.
		btnFirst.setBackgroundDrawable(null);
		
		llChild.addView(btnFirst);
		
		// A TotalTeams of 0 means the team count is not known yet. Nine placeholder slots are
		// built so the strip has content, and onPostExecute rebuilds the strip if more teams
		// arrive than there are slots.
		if(GlobalData.TotalTeams==0){
			
			llRound = new LinearLayout[9];
			ivRound = new ImageView[9];
			ivRoundTrans = new ImageView[9];
			flRound = new FrameLayout[9];
			tvRound = new TextView[9];
			
			for (int i = 0; i < 9; i++) {
				llRound[i] = new LinearLayout(mActivity);
				// Each slot is a square RoundImageWidth on a side, so five of them span the
				// visible width.
				mParams = new LinearLayout.LayoutParams(RoundImageWidth, RoundImageWidth);
				llRound[i].setLayoutParams(mParams);
				llRound[i].setOrientation(LinearLayout.VERTICAL);
				llRound[i].setGravity(Gravity.CENTER);
				
				flRound[i] = new FrameLayout(mActivity);
				// The frame is always the big size and only the images inside it change with
				// selection. The slot's own width, and so the scroll arithmetic, stays fixed.
				mParams = new LinearLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE);
				flRound[i].setLayoutParams(mParams);
				
				ivRoundTrans[i] = new ImageView(mActivity);
				FrameLayout.LayoutParams mTLayoutParams = new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER);
				ivRoundTrans[i].setLayoutParams(mTLayoutParams);
				// In this placeholder branch the overlay starts with the medium tint as its
				// background. The per-team branch starts with no overlay background.
				ivRoundTrans[i].setBackgroundResource(R.color.color_image_medium);
					
				ivRound[i] = new ImageView(mActivity);
				mTLayoutParams = new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER);
				ivRound[i].setLayoutParams(mTLayoutParams);
				ivRound[i].setBackgroundResource(R.drawable.no_image_rect);
				
				
				tvRound[i] = new TextView(mActivity);
				tvRound[i].setGravity(Gravity.CENTER);
				tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
				
				// Order matters in the FrameLayout. The icon goes in first and the overlay second,
				// so the overlay draws on top and tints the icon under it.
				flRound[i].addView(ivRound[i]);
				flRound[i].addView(ivRoundTrans[i]);
				llRound[i].addView(flRound[i]);
				llRound[i].addView(tvRound[i]);

				// Labels start as GONE, so they take no space under the icon while the strip is
				// laid out.
				tvRound[i].setVisibility(View.GONE);

				llChild.addView(llRound[i]);
			}
			
		}else{
			
			// One slot per team. Every later loop bounded by GlobalData.TotalTeams relies on these
			// arrays being exactly this long.
			llRound = new LinearLayout[GlobalData.TotalTeams];
			ivRound = new ImageView[GlobalData.TotalTeams];
			ivRoundTrans = new ImageView[GlobalData.TotalTeams];
			flRound = new FrameLayout[GlobalData.TotalTeams];
			tvRound = new TextView[GlobalData.TotalTeams];

			for (int i = 0; i < GlobalData.TotalTeams; i++) {
				llRound[i] = new LinearLayout(mActivity);
				mParams = new LinearLayout.LayoutParams(RoundImageWidth, RoundImageWidth);
				llRound[i].setLayoutParams(mParams);
				llRound[i].setOrientation(LinearLayout.VERTICAL);
				llRound[i].setGravity(Gravity.CENTER);
				
				flRound[i] = new FrameLayout(mActivity);
				mParams = new LinearLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE);
				flRound[i].setLayoutParams(mParams);
				
				ivRound[i] = new ImageView(mActivity);
				FrameLayout.LayoutParams mTLayoutParams = new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER);
				ivRound[i].setLayoutParams(mTLayoutParams);
				ivRound[i].setBackgroundResource(R.drawable.no_image_rect);
				
				ivRoundTrans[i] = new ImageView(mActivity);
				mTLayoutParams = new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER);
				ivRoundTrans[i].setLayoutParams(mTLayoutParams);
				// Resource 0 clears the overlay's background. The sizing methods later apply the
				// tint through setImageResource instead.
				ivRoundTrans[i].setBackgroundResource(0);
					
				tvRound[i] = new TextView(mActivity);
				tvRound[i].setGravity(Gravity.CENTER);
				tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
				
				flRound[i].addView(ivRound[i]);
				flRound[i].addView(ivRoundTrans[i]);
				llRound[i].addView(flRound[i]);
				llRound[i].addView(tvRound[i]);

				tvRound[i].setVisibility(View.GONE);

				llChild.addView(llRound[i]);
			}
		}

		btnLast = new Button(mActivity);
		btnLast.setLayoutParams(mEdgeParams);
		btnLast.setBackgroundDrawable(null);
		llChild.addView(btnLast);
	
		Log.v("log", llRound[0].getHeight()+"++++++++"+leaderboardByClub_details.size());
		
		// Only true when the fetch finished before this rebuild; otherwise onPostExecute sets
		// labels and icons itself. Indexing tvRound by i requires at least as many slots as
		// fetched teams.
		if (leaderboardByClub_details.size() > 0) {
			for (int i = 0; i < leaderboardByClub_details.size(); i++) {
				Log.v("log", "i: "+i);
				tvRound[i].setText(leaderboardByClub_details.get(i).team_abbreviation);
				
				// The loader shows the no_image_rect stub from options first, then hands the
				// decoded bitmap to onLoadingComplete. Failure and cancel leave the stub in place.
				imageLoader.displayImage(leaderboardByClub_details.get(i).team_icon,
						ivRound[i], options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String string, View view, Bitmap image) {

								Bitmap bmp1;
					            Bitmap bmp2;
					            Bitmap result;
					            
					            Bitmap immutableBmp = Bitmap.createBitmap(image);

								ImageView iv = (ImageView)view;
								
					            // Crop the team icon with the rectangular mask
					            bmp2 = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.photo_masking_rect);
					            
					            // Scaling the icon to exactly the mask's dimensions makes both
					            // bitmaps line up pixel for pixel when drawn at 0,0.
					            bmp1 =  Bitmap.createScaledBitmap(immutableBmp,  bmp2.getWidth(), bmp2.getHeight(), true);
					            
					            result = Bitmap.createBitmap(bmp2.getWidth(),bmp2.getHeight(),Config.ARGB_8888);
					            Canvas mCanvas = new Canvas(result);
					            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					            mCanvas.drawBitmap(bmp1 ,0,0,null);
					            mCanvas.drawBitmap(bmp2, 0, 0, paint);
					            paint.setXfermode(null);

								// The masked bitmap becomes the image in front of the
								// no_image_rect background, so the background shows wherever the
								// mask left pixels transparent.
								iv.setImageBitmap(result);
					            
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});

			}
		}
	}

	/**
	 * Slot tags are 0-based indexes, so adding 1 gives the team number; tapping the third slot
	 * (tag 2) selects team 3. Slots get this listener only once SetTextSizeBasedonLevel or
	 * setRoundTextSize(int) has run.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.v("toast", "OnClick: " + (((Integer) v.getTag()) + 1));
			setRoundTextSize(((Integer) v.getTag()) + 1);
		}
	};
	
	/**
	 * Selects level after a 1.5 s delay. This gives the pending layout callback time to rebuild
	 * the strip before slots are resized. Called from onPostExecute, the delay also means
	 * teamByClubAdapter exists by the time setRoundTextSize(int) uses it. The Handler binds to the
	 * calling thread's looper, so callers must be on the main thread.
	 */
	public void setScrollByLevel(final int level){
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Log.v("toast", "Level:::::"+level);
				hsv.requestFocus();

				// Posted rather than run at once, so the scroll happens after pending layout. The
				// same scroll is queued before and after the resize.
				hsv.post(new Runnable() {
					public void run() {
						hsv.scrollTo((level - 1) * RoundImageWidth,
							hsv.getScrollY());
					}
				});
				
				setRoundTextSize(level);
				
				// Queued again after the resize, behind the layout changes that
				// setRoundTextSize(int) just made, so the strip ends at (level - 1) *
				// RoundImageWidth.
				hsv.post(new Runnable() {
					public void run() {
						hsv.scrollTo((level - 1) * RoundImageWidth,
							hsv.getScrollY());
					}
				});
				
			}
		}, 1500);
	}
	
	/**
	 * Sizes the slots in three tiers around level (1-based). Slot level - 1 is big with no
	 * overlay, its direct neighbours are medium with the medium tint, and all others are small
	 * with the small tint. With 6 teams and level 3, slots 0, 4 and 5 are small, 1 and 3 medium,
	 * and 2 big. The first and last levels have their own branches because they have a neighbour
	 * on one side only. It scrolls nothing and does not refresh the list.
	 */
	public void SetTextSizeBasedonLevel(int level) {
		
		if (level == 1) {
			ivRound[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[0].setImageResource(0);
			
			tvRound[0].setTextSize(BIG_TEXT_SIZE);
			tvRound[0].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
			
			ivRound[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[1].setImageResource(R.color.color_image_medium);
			
			tvRound[1].setTextSize(MEDIUM_TEXT_SIZE);
			tvRound[1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
			
			// Starts at 2 because slots 0 and 1 were just set. With two teams the loop body never
			// runs.
			for (int i = 2; i < GlobalData.TotalTeams; i++) {
				ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setImageResource(R.color.color_image_small);
				
				tvRound[i].setTextSize(SMALL_TEXT_SIZE);
				tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
			}

		} else if (level == GlobalData.TotalTeams) {
			ivRound[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[GlobalData.TotalTeams - 1].setImageResource(0);
			
			ivRound[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[GlobalData.TotalTeams - 2].setImageResource(R.color.color_image_medium);
			
			tvRound[GlobalData.TotalTeams - 1].setTextSize(BIG_TEXT_SIZE);
			tvRound[GlobalData.TotalTeams - 1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
			
			tvRound[GlobalData.TotalTeams - 2].setTextSize(MEDIUM_TEXT_SIZE);
			tvRound[GlobalData.TotalTeams - 2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
			
			for (int i = 0; i < GlobalData.TotalTeams - 2; i++) {
				ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setImageResource(R.color.color_image_small);
				
				tvRound[i].setTextSize(SMALL_TEXT_SIZE);
				tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
			}

		} else {
			// Covers the slots left of the medium neighbour. For level 2 the bound is 0, so no
			// slot is made small here.
			for (int i = 0; i < level - 2; i++) {
				ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setImageResource(R.color.color_image_small);
				
				tvRound[i].setTextSize(SMALL_TEXT_SIZE);
				tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
			}

			ivRound[level - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[level - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[level - 2].setImageResource(R.color.color_image_medium);
			
			tvRound[level - 2].setTextSize(MEDIUM_TEXT_SIZE);
			tvRound[level - 2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
			
			ivRound[level - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[level - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[level - 1].setImageResource(0);	
			
			tvRound[level - 1].setTextSize(BIG_TEXT_SIZE);
			tvRound[level - 1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
			
			// This needs level < TotalTeams, so that index level, the right neighbour, exists. The
			// previous branch has already taken level == TotalTeams.
			ivRound[level].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[level].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
			ivRoundTrans[level].setImageResource(R.color.color_image_medium);
						
			tvRound[level].setTextSize(MEDIUM_TEXT_SIZE);
			tvRound[level].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
			
			for (int i = level + 1; i < GlobalData.TotalTeams; i++) {
				ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[i].setImageResource(R.color.color_image_small);
								
				tvRound[i].setTextSize(SMALL_TEXT_SIZE);
				tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
			}

		}

		// The tag is the 0-based slot index, which clickListener turns back into a team number.
		for (int i = 0; i < GlobalData.TotalTeams; i++) {
			llRound[i].setTag(Integer.valueOf(i));
			llRound[i].setOnClickListener(clickListener);
		}
	}

	/**
	 * Selects team Tag (1-based). It applies the same three-tier sizing as
	 * SetTextSizeBasedonLevel, retags the slots and scrolls the strip to centre the team. It then
	 * stores Tag in TeamNo, refills the player list for that team and updates the arrows. Slot
	 * taps and setScrollByLevel both come through here. Tag indexes the slot arrays directly, so
	 * it must lie between 1 and GlobalData.TotalTeams.
	 */
	private void setRoundTextSize(int Tag) {
		Log.v("toast", "Tag: "+Tag);
			if (Tag == 1) {
				ivRound[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[0].setImageResource(0);
				
				tvRound[0].setTextSize(BIG_TEXT_SIZE);
				tvRound[0].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
				
				ivRound[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[1].setImageResource(R.color.color_image_medium);
				
				tvRound[1].setTextSize(MEDIUM_TEXT_SIZE);
				tvRound[1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
				
				for (int i = 2; i < GlobalData.TotalTeams; i++) {
					ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setImageResource(R.color.color_image_small);
					
					tvRound[i].setTextSize(SMALL_TEXT_SIZE);
					tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
				}

			} else if (Tag == GlobalData.TotalTeams) {
				ivRound[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[GlobalData.TotalTeams - 1].setImageResource(0);
				
				ivRound[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[GlobalData.TotalTeams - 2].setImageResource(R.color.color_image_medium);
				
				tvRound[GlobalData.TotalTeams - 1].setTextSize(BIG_TEXT_SIZE);
				tvRound[GlobalData.TotalTeams - 1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
				
				tvRound[GlobalData.TotalTeams - 2].setTextSize(MEDIUM_TEXT_SIZE);
				tvRound[GlobalData.TotalTeams - 2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
				
				for (int i = 0; i < GlobalData.TotalTeams - 2; i++) {
					ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setImageResource(R.color.color_image_small);
					
					tvRound[i].setTextSize(SMALL_TEXT_SIZE);
					tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
				}

			} else {
				for (int i = 0; i < Tag - 2; i++) {
					ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setImageResource(R.color.color_image_small);

					tvRound[i].setTextSize(SMALL_TEXT_SIZE);
					tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
				}

				ivRound[Tag - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[Tag - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[Tag - 2].setImageResource(R.color.color_image_medium);

				tvRound[Tag - 2].setTextSize(MEDIUM_TEXT_SIZE);
				tvRound[Tag - 2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
				
				ivRound[Tag - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[Tag - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[Tag - 1].setImageResource(0);
				
				tvRound[Tag - 1].setTextSize(BIG_TEXT_SIZE);
				tvRound[Tag - 1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
				
				ivRound[Tag].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[Tag].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
				ivRoundTrans[Tag].setImageResource(R.color.color_image_medium);
							
				tvRound[Tag].setTextSize(MEDIUM_TEXT_SIZE);
				tvRound[Tag].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));

				for (int i = Tag + 1; i < GlobalData.TotalTeams; i++) {
					ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
					ivRoundTrans[i].setImageResource(R.color.color_image_small);
					
					tvRound[i].setTextSize(SMALL_TEXT_SIZE);
					tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
				}
			}
			
		for (int i = 0; i < GlobalData.TotalTeams; i++) {
			llRound[i].setTag(Integer.valueOf(i));
			llRound[i].setOnClickListener(clickListener);
		}

		// Recomputed from the current width so the scroll target matches this layout. A 500 px
		// llHsv gives 100 px slots, and Tag 4 scrolls to 300.
		RoundImageWidth = llHsv.getWidth() / 5;
		Log.v("toast", Tag + "-----------" + RoundImageWidth
				+ "----------" + ((Tag - 1) * RoundImageWidth));
		Log.v("toast", Tag + "-----------" + RoundImageWidth
				+ "----------" + ((Tag - 1) * RoundImageWidth)+"Y position"+hsv.getScrollY());
		// Posted so the scroll applies after the layout changes queued by the resizing above.
		hsv.post(new Runnable() {
			public void run() {
				hsv.scrollTo((Tag - 1) * RoundImageWidth,
						hsv.getScrollY());

			}
		});

		// Stored after sizing. The list refresh and setNextPreviousButton that follow read TeamNo,
		// not Tag.
		TeamNo = Tag;

		if (leaderboardByClub_details.size() > 0) {

			// Refilling the adapter's own list in place and then notifying is what updates the
			// rows. addAll copies references, so the entries are the same objects held in
			// leaderboardByClub_details.
			alTeamData.clear();
			alTeamData.addAll(leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard);

			if (alTeamData.size() != 0) {
				// Players with equal votes share the same position
				int tempVotes = 0, tempPosition = 1;
				if (alTeamData.size() > 0) {
					tempVotes = Integer
							.parseInt(alTeamData.get(0).total_votes);
				}

				// Position goes up by one each time total_votes differs from the previous entry:
				// 50, 50, 40, 30 gives 1, 1, 2, 3. Only adjacent entries are compared.
				// Integer.parseInt throws NumberFormatException on a non-numeric total_votes.
				for (int i = 0; i < alTeamData.size(); i++) {
					if (tempVotes != Integer.parseInt(alTeamData.get(i).total_votes)) {
						tempVotes = Integer.parseInt(alTeamData.get(i).total_votes);
						tempPosition += 1;
						
					} 
					// Written on the shared entry objects, so the rank is also visible through
					// leaderboardByClub_details.
					alTeamData.get(i).position = tempPosition;
					
				}
				

				rlNoPlayers.setVisibility(RelativeLayout.GONE);
				rlList.setVisibility(RelativeLayout.VISIBLE);
				lvleaderboardByClub.setVisibility(ListView.VISIBLE);
				
				// The adapter shows this abbreviation as the team name on every row.
				teamByClubAdapter.teamName = leaderboardByClub_details.get(TeamNo - 1).team_abbreviation;
				
				teamByClubAdapter.notifyDataSetChanged();
				lvleaderboardByClub.setSelection(0);

				// Recomputes the shown total from alTeamData, which now holds this team's players.
				setTotalVotes(alTeamData);

			} else {

				// End state for a team with no players: rlNoPlayers shown and rlList gone, since
				// the last visibility call wins.
				rlNoPlayers.setVisibility(View.VISIBLE);
				rlList.setVisibility(View.VISIBLE);
				lvleaderboardByClub.setVisibility(View.VISIBLE);
				teamByClubAdapter.notifyDataSetChanged();
				lvleaderboardByClub.setSelection(0);

				rlList.setVisibility(View.GONE);

			}

		}

		// Arrows are updated last, from the TeamNo just stored.
		setNextPreviousButton();
	}

	/**
	 * Stores Tag as TeamNo and refreshes only the player list and total, the list half of
	 * setRoundTextSize(int). The strip is neither resized nor scrolled. When details exist,
	 * teamByClubAdapter must already have been created.
	 */
	public void showTeamPlayers(int Tag) {
		 TeamNo = Tag;
		if (leaderboardByClub_details.size() > 0) {

			alTeamData.clear();
			alTeamData.addAll(leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard);

			if (alTeamData.size() != 0) {
				int tempVotes = 0, tempPosition = 1;
				if (alTeamData.size() > 0) {
					tempVotes = Integer
							.parseInt(alTeamData.get(0).total_votes);
				}

				for (int i = 0; i < alTeamData.size(); i++) {
					if (tempVotes != Integer.parseInt(alTeamData.get(i).total_votes)) {
						tempVotes = Integer.parseInt(alTeamData.get(i).total_votes);
						tempPosition += 1;
						
					} 
					alTeamData.get(i).position = tempPosition;
					
				}

				rlNoPlayers.setVisibility(RelativeLayout.GONE);
				rlList.setVisibility(RelativeLayout.VISIBLE);
				lvleaderboardByClub.setVisibility(ListView.VISIBLE);
				
				teamByClubAdapter.teamName = leaderboardByClub_details.get(TeamNo - 1).team_abbreviation;
				
				teamByClubAdapter.notifyDataSetChanged();
				lvleaderboardByClub.setSelection(0);

				setTotalVotes(alTeamData);
				

			} else {

				rlNoPlayers.setVisibility(View.VISIBLE);
				rlList.setVisibility(View.VISIBLE);
				lvleaderboardByClub.setVisibility(View.VISIBLE);
				teamByClubAdapter.notifyDataSetChanged();
				lvleaderboardByClub.setSelection(0);

				rlList.setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Looks up every view and installs all listeners: banner and bet clicks, icon loading options,
	 * the scroll-stop snap, and next and previous. It must run before calculateScreenSize and
	 * before the fetch completes, since both use fields set here.
	 */
	private void initObjects(View view) {

		llBannerView = (LinearLayout) view.findViewById(R.id.llBannerView);
		banner_webview = (WebView) view.findViewById(R.id.banner_webview);
        // The banner is a local HTML asset loaded with JavaScript enabled. The click listener on
        // its container layout calls openBrowserForBetNow.
        banner_webview.getSettings().setJavaScriptEnabled(true); // enable javascript  
              
      
        banner_webview.loadUrl("file:///android_asset/ad_banner.html");
        
        llBannerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openBrowserForBetNow();
			}
		});
		
        
		llParent = (LinearLayout) view.findViewById(R.id.llParent);

		llChild = (LinearLayout) view.findViewById(R.id.llChild);

		llHsv = (LinearLayout) view.findViewById(R.id.llHsv);

		tvTotalVotes = (TextView) view.findViewById(R.id.tvTotalVotes);

		rlList = (RelativeLayout) view.findViewById(R.id.rlList);
		rlNoPlayers = (RelativeLayout) view.findViewById(R.id.rlNoPlayers);

		hsv = (MyScrollView) view.findViewById(R.id.hsv);

		llNext = (LinearLayout) view.findViewById(R.id.llNext);
		llPrevious = (LinearLayout) view.findViewById(R.id.llPrevious);

		ivNext = (ImageView) view.findViewById(R.id.ivNext);
		ivPrevious = (ImageView) view.findViewById(R.id.ivPrevious);

		lvleaderboardByClub = (ListView) view.findViewById(R.id.lvleaderboardByClub);
		
		
		btnBetNow = (MyButton) view.findViewById(R.id.btnRowSportsbet);
		btnBetNow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a fixed URI in whichever app handles ACTION_VIEW. startActivity throws
				// ActivityNotFoundException when no app does, and that case becomes a toast
				// instead of a crash.
				Intent tncIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ad.doubleclick.net/ddm/clk/PLACEMENT_ID;AD_ID;y"));
				try{
					startActivity(tncIntent);
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
					AlertDialogUtility.showNegativeToast(getActivity(), "No applicaiton found to perform this action");
				}
			}
		});

		// Icons show no_image_rect while loading and for an empty URI. They are cached in memory
		// and on disc, so repeat loads of the same icon can come from cache.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_image_rect)
				.showImageForEmptyUri(R.drawable.no_image_rect).cacheInMemory()
				.cacheOnDisc().build();

		// displayImage needs this singleton to have been initialised with a configuration before
		// the first icon loads.
		imageLoader = ImageLoader.getInstance();

		 hsv.setOnTouchListener(new OnTouchListener() {
		 @Override
		 public boolean onTouch(View v, MotionEvent event) {
		    
		    // Only on finger lift does it call the scroll view's startScrollerTask. Returning
		    // false leaves the touch to the scroll view, so normal scrolling still works.
		    if(event.getAction() == MotionEvent.ACTION_UP) {
		        hsv.startScrollerTask();
		        
		    }
		    return false;
		 }
		 });
		
		 // Runs once the strip stops moving. It picks the team whose slot is nearest the centre,
		 // sizes the slots around it and smooth-scrolls to centre it exactly. If the team changed
		 // and details exist, it reloads the player list.
		 hsv.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener() {
		 
			
		 @Override
		 public void onScrollStopped() {
					// Snap to the team nearest to the scroll position
					TeamNo = ((hsv.getScrollX() + RoundImageWidth / 2) / RoundImageWidth + 1);
					// Rounds to the nearest slot: with 100 px slots, a scrollX of 260 gives (260 +
					// 50) / 100 + 1 = 4, and the strip settles at 300. A result beyond TotalTeams
					// skips resizing, scrolling and reloading.
					if (TeamNo <= GlobalData.TotalTeams) {
					
					if (TeamNo == GlobalData.TotalTeams) {
						ivRound[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[GlobalData.TotalTeams - 1].setImageResource(0);
						
						ivRound[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[GlobalData.TotalTeams - 2].setImageResource(R.color.color_image_medium);
						
						tvRound[GlobalData.TotalTeams - 1].setTextSize(BIG_TEXT_SIZE);
						tvRound[GlobalData.TotalTeams - 1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
						
						tvRound[GlobalData.TotalTeams - 2].setTextSize(MEDIUM_TEXT_SIZE);
						tvRound[GlobalData.TotalTeams - 2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
						
						for (int i = 0; i < GlobalData.TotalTeams - 2; i++) {
							ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setImageResource(R.color.color_image_small);
							
							tvRound[i].setTextSize(SMALL_TEXT_SIZE);
							tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
						}
					}else if (TeamNo != 1) {
						for (int i = 0; i < TeamNo - 2; i++) {
							ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setImageResource(R.color.color_image_small);
							
							tvRound[i].setTextSize(SMALL_TEXT_SIZE);
							tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
						}

						ivRound[TeamNo-2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[TeamNo-2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[TeamNo-2].setImageResource(R.color.color_image_medium);
						
						tvRound[TeamNo-2].setTextSize(MEDIUM_TEXT_SIZE);
						tvRound[TeamNo-2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
						
						ivRound[TeamNo - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[TeamNo - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[TeamNo - 1].setImageResource(0);
						
						tvRound[TeamNo-1].setTextSize(BIG_TEXT_SIZE);
						tvRound[TeamNo-1].setTextColor(mActivity.getResources().getColor(R.color.Black));
						
						ivRound[TeamNo].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[TeamNo].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[TeamNo].setImageResource(R.color.color_image_medium);
						
						tvRound[TeamNo].setTextSize(MEDIUM_TEXT_SIZE);
						tvRound[TeamNo].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
						
						for (int i = TeamNo+1; i < GlobalData.TotalTeams; i++) {
							ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setImageResource(R.color.color_image_small);
							
							tvRound[i].setTextSize(SMALL_TEXT_SIZE);
							tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
						}
						
					}else{
						
						ivRound[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[0].setImageResource(0);
						
						tvRound[0].setTextSize(BIG_TEXT_SIZE);
						tvRound[0].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
						
						ivRound[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
						ivRoundTrans[1].setImageResource(R.color.color_image_medium); 
						
						tvRound[1].setTextSize(MEDIUM_TEXT_SIZE);
						tvRound[1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
						
						for (int i = 2; i < GlobalData.TotalTeams; i++) {
							ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
							ivRoundTrans[i].setImageResource(R.color.color_image_small);
							
							tvRound[i].setTextSize(SMALL_TEXT_SIZE);
							tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
						}
						
					}
					
					// Finishes the snap so the chosen slot lands exactly in the middle position.
					hsv.smoothScrollTo((TeamNo - 1) * RoundImageWidth, hsv.getScrollY());

					// tempTeamNo remembers the last team loaded here, so the list is reloaded only
					// when the snapped team has changed and the details have arrived.
					if (tempTeamNo != TeamNo && leaderboardByClub_details.size() > 0) {
						tempTeamNo = TeamNo;
						
						alTeamData.clear();
						alTeamData.addAll(leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard);

						if (alTeamData.size() != 0) {
							int tempVotes = 0, tempPosition = 1;
							if (alTeamData.size() > 0) {
								tempVotes = Integer.parseInt(alTeamData.get(0).total_votes);
							}

							// Same adjacent-run ranking as in setRoundTextSize(int), written onto
							// the shared entry objects.
							for (int i = 0; i < alTeamData.size(); i++) {
								if (tempVotes != Integer.parseInt(alTeamData.get(i).total_votes)) {
									tempVotes = Integer.parseInt(alTeamData.get(i).total_votes);
									tempPosition += 1;

								} 
								alTeamData.get(i).position = tempPosition;
							}

							rlNoPlayers.setVisibility(RelativeLayout.GONE);
							rlList.setVisibility(RelativeLayout.VISIBLE);
							
							teamByClubAdapter.teamName = leaderboardByClub_details.get(TeamNo - 1).team_abbreviation;
							teamByClubAdapter.notifyDataSetChanged();
							lvleaderboardByClub.setSelection(0);

							setTotalVotes(alTeamData);
							

						} else {

							// An empty team shows the no-players panel and hides rlList. The
							// adapter is still notified because alTeamData was just cleared.
							rlNoPlayers.setVisibility(View.VISIBLE);
							rlList.setVisibility(View.GONE);
							
							teamByClubAdapter.notifyDataSetChanged();

						}

					}

					}
					setNextPreviousButton();
			  
		 }
		 
		 });

		 // Advances one team unless already at the last. It sizes the slots, smooth-scrolls and
		 // refills the list, all synchronously within the click. Without a connection it shows
		 // only a toast and changes nothing.
		 llNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Log.v("log", "Next");
				
				if (Internet_Check.checkInternetConnection(getActivity())) {
					
					// boolEnable is set for the length of this handler and cleared at its end, so
					// a click that arrives meanwhile is ignored.
					if (!boolEnable) {
						boolEnable = true;
			
						// Recomputed so the scroll target uses the strip's current width.
						RoundImageWidth = llHsv.getWidth() / 5;
			
						if (TeamNo < GlobalData.TotalTeams) {
							TeamNo += 1;
							
							// After the increment TeamNo is at least 2, so only the last-team and
							// middle cases can apply.
							if (TeamNo == GlobalData.TotalTeams) {
								ivRound[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[GlobalData.TotalTeams - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[GlobalData.TotalTeams - 1].setImageResource(0);
								
								ivRound[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[GlobalData.TotalTeams - 2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[GlobalData.TotalTeams - 2].setImageResource(R.color.color_image_medium);
								
								tvRound[GlobalData.TotalTeams - 1].setTextSize(BIG_TEXT_SIZE);
								tvRound[GlobalData.TotalTeams - 1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
								
								tvRound[GlobalData.TotalTeams - 2].setTextSize(MEDIUM_TEXT_SIZE);
								tvRound[GlobalData.TotalTeams - 2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
								
								for (int i = 0; i < GlobalData.TotalTeams - 2; i++) {
									ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setImageResource(R.color.color_image_small);
									
									tvRound[i].setTextSize(SMALL_TEXT_SIZE);
									tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
								}
							}else{
								for (int i = 0; i < TeamNo - 2; i++) {
									ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setImageResource(R.color.color_image_small);
									
									tvRound[i].setTextSize(SMALL_TEXT_SIZE);
									tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
								}
			
								ivRound[TeamNo-2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo-2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo-2].setImageResource(R.color.color_image_medium);
								
								tvRound[TeamNo-2].setTextSize(MEDIUM_TEXT_SIZE);
								tvRound[TeamNo-2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
								
								ivRound[TeamNo - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo - 1].setImageResource(0);
								
								tvRound[TeamNo-1].setTextSize(BIG_TEXT_SIZE);
								tvRound[TeamNo-1].setTextColor(mActivity.getResources().getColor(R.color.Black));
								
								ivRound[TeamNo].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo].setImageResource(R.color.color_image_medium);
								
								tvRound[TeamNo].setTextSize(MEDIUM_TEXT_SIZE);
								tvRound[TeamNo].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
								
								for (int i = TeamNo+1; i < GlobalData.TotalTeams; i++) {
									ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setImageResource(R.color.color_image_small);
									
									tvRound[i].setTextSize(SMALL_TEXT_SIZE);
									tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
								}
							}
							
							// Slot k starts two widths into the content, so a scroll of (TeamNo -
							// 1) widths leaves it in the middle of the five visible positions.
							hsv.smoothScrollTo((TeamNo - 1) * RoundImageWidth,
									hsv.getScrollY());
			
							// Errors while refilling, such as NumberFormatException from
							// total_votes, are printed and the rest of this block is skipped. The
							// catch sits inside the guard, so boolEnable is still cleared
							// afterwards.
							try{
								alTeamData.clear();
								
								Log.v("BT", "Before Notify: "+leaderboardByClub_details.size());
								// Before the fetch completes there is no data, so only the strip
								// moves.
								if(leaderboardByClub_details.size()>0){
									alTeamData.addAll(leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard);
									
									if (alTeamData.size() != 0) {
										int tempVotes = 0, tempPosition = 1;
										if (alTeamData.size() > 0) {
											tempVotes = Integer.parseInt(alTeamData.get(0).total_votes);
										}
			
										// Dense ranking by runs of equal total_votes, compared
										// only with the previous entry.
										for (int i = 0; i < alTeamData.size(); i++) {
											if (tempVotes != Integer.parseInt(alTeamData.get(i).total_votes)) {
												tempVotes = Integer.parseInt(alTeamData.get(i).total_votes);
												tempPosition += 1;
												
											} 
											alTeamData.get(i).position = tempPosition;
											
										}
										
										rlNoPlayers.setVisibility(View.GONE);
										rlList.setVisibility(View.VISIBLE);
										lvleaderboardByClub.setVisibility(View.VISIBLE);
										
										teamByClubAdapter.teamName = leaderboardByClub_details.get(TeamNo - 1).team_abbreviation;
										teamByClubAdapter.notifyDataSetChanged();
										lvleaderboardByClub.setSelection(0);
										
										setTotalVotes(alTeamData);
										
									} else {
										
										rlNoPlayers.setVisibility(View.VISIBLE);
										rlList.setVisibility(RelativeLayout.GONE);
										
									}
			
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
									
						}
						
						// Cleared after the whole update so the next click is accepted. A click at
						// the last team also reaches here with nothing changed.
						boolEnable = false;
						setNextPreviousButton();
					}
					
				}else {
					AlertDialogUtility
							.showNegativeToast(mActivity, mActivity.getResources()
									.getString(R.string.internet_alert_message) );
				}
			}
		});

		// Mirror of the next handler: steps back one team unless at team 1, with the same
		// connection check, re-entry guard and list refill.
		llPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Internet_Check.checkInternetConnection(getActivity())) {
					if (!boolEnable) {
						boolEnable = true;

						RoundImageWidth = llHsv.getWidth() / 5;

						if (TeamNo > 1) {
							TeamNo -= 1;
							
							// After the decrement TeamNo is at most TotalTeams - 1, so only the
							// first-team and middle cases can apply.
							if (TeamNo == 1) {
								ivRound[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[0].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[0].setImageResource(0);
								
								tvRound[0].setTextSize(BIG_TEXT_SIZE);
								tvRound[0].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
								
								ivRound[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[1].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[1].setImageResource(R.color.color_image_medium);
								
								tvRound[1].setTextSize(MEDIUM_TEXT_SIZE);
								tvRound[1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
								
								for (int i = 2; i < GlobalData.TotalTeams; i++) {
									ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setImageResource(R.color.color_image_small);
									
									tvRound[i].setTextSize(SMALL_TEXT_SIZE);
									tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
								}
							}else{
								for (int i = 0; i < TeamNo - 2; i++) {
									ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setImageResource(R.color.color_image_small);
									
									tvRound[i].setTextSize(SMALL_TEXT_SIZE);
									tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
								}
			
								ivRound[TeamNo-2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo-2].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo-2].setImageResource(R.color.color_image_medium);
								
								tvRound[TeamNo-2].setTextSize(MEDIUM_TEXT_SIZE);
								tvRound[TeamNo-2].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
								
								ivRound[TeamNo - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo - 1].setLayoutParams(new FrameLayout.LayoutParams(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo - 1].setImageResource(0);
								
								tvRound[TeamNo-1].setTextSize(BIG_TEXT_SIZE);
								tvRound[TeamNo-1].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_big));
								
								ivRound[TeamNo].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo].setLayoutParams(new FrameLayout.LayoutParams(MEDIUM_IMAGE_SIZE, MEDIUM_IMAGE_SIZE_H, Gravity.CENTER));
								ivRoundTrans[TeamNo].setImageResource(R.color.color_image_medium);
								
								tvRound[TeamNo].setTextSize(MEDIUM_TEXT_SIZE);
								tvRound[TeamNo].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_medium));
								
								for (int i = TeamNo+1; i < GlobalData.TotalTeams; i++) {
									ivRound[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setLayoutParams(new FrameLayout.LayoutParams(SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE_H, Gravity.CENTER));
									ivRoundTrans[i].setImageResource(R.color.color_image_small);
									
									tvRound[i].setTextSize(SMALL_TEXT_SIZE);
									tvRound[i].setTextColor(mActivity.getResources().getColor(R.color.color_byclub_small));
								}
							}
			
							// Scrolls so the new team lands in the middle position, using the
							// width just recomputed.
							hsv.smoothScrollTo((TeamNo - 1) * RoundImageWidth, hsv.getScrollY());
							
							try{
								alTeamData.clear();
								if(leaderboardByClub_details.size()>0){
									alTeamData.addAll(leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard);
				
									if (alTeamData.size() != 0) {
										
										int tempVotes = 0, tempPosition = 1;
										if (alTeamData.size() > 0) {
											tempVotes = Integer.parseInt(alTeamData.get(0).total_votes);
										}
			
										// Same adjacent-run ranking: each change in total_votes
										// from the entry before raises the position by one.
										for (int i = 0; i < alTeamData.size(); i++) {
											if (tempVotes != Integer.parseInt(alTeamData.get(i).total_votes)) {
												tempVotes = Integer.parseInt(alTeamData.get(i).total_votes);
												tempPosition += 1;
												
											} 
											alTeamData.get(i).position = tempPosition;
											
										}
										
										rlNoPlayers.setVisibility(View.GONE);
										rlList.setVisibility(View.VISIBLE);
										lvleaderboardByClub.setVisibility(View.VISIBLE);
										
										teamByClubAdapter.teamName = leaderboardByClub_details.get(TeamNo - 1).team_abbreviation;
										teamByClubAdapter.notifyDataSetChanged();
										lvleaderboardByClub.setSelection(0);
										
										setTotalVotes(alTeamData);
										
									} else {
											
										rlNoPlayers.setVisibility(View.VISIBLE);
										rlList.setVisibility(RelativeLayout.GONE);
											
									}
			
								}
							}catch (Exception e) {
								e.printStackTrace();
							}			
						}
						
						// Cleared once the handler is done, re-enabling later previous and next
						// clicks.
						boolEnable = false;
						setNextPreviousButton();
					}

				} else {
					AlertDialogUtility
							.showNegativeToast(mActivity, mActivity.getResources()
									.getString(R.string.internet_alert_message));
				}
			}
		});
	}

	/**
	 * Recomputes totalVotes from zero by parsing total_votes for each entry in alTeamData; 12, 8
	 * and 5 show "Total Team Votes : 25". Both callers pass alTeamData itself, directly or as the
	 * adapter's list, so the argument and the summed list hold the same data. An empty list shows
	 * 0.
	 */
	private void setTotalVotes(ArrayList<ClassLeaderboardByClubDetails.TeamLeaderBoard> tempAlTeamData) {
		
		totalVotes = 0;
		
		for (int i = 0; i < alTeamData.size(); i++) {
			int votes = Integer.parseInt(alTeamData.get(i).total_votes);
			totalVotes = totalVotes + votes;
		}
		tvTotalVotes.setText(strTotalVotes + totalVotes);
		
	}

	/**
	 * Clears the team list and runs LeaderboardByClubDetailsTask with that list and a fresh
	 * ClassAPIResponse. onPostExecute afterwards reads the list and apiResponse.status. Without a
	 * connection the task is not started and only a toast appears, leaving whatever strip
	 * afterLayoutLoad built.
	 */
	private void requestLeaderboardByClubDetailsWebService() {
		
		// Cleared before the task runs, so until results arrive every selection path sees size 0
		// and skips its list work.
		leaderboardByClub_details.clear();
		
		final ClassAPIResponse apiResponse = new ClassAPIResponse();

		LeaderboardByClubDetailsTask leaderboardByClubDetailsTask = new LeaderboardByClubDetailsTask(
			getActivity(), leaderboardByClub_details, apiResponse) {
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// The task can finish after the fragment has been detached. isAdded() guards every
				// following use of mActivity and the views.
				if(isAdded()){
					// result is checked before status. A "fail" result only shows a toast, leaving
					// the strip and list as they were.
					if (result.equals("fail")) {
	
						AlertDialogUtility.showNegativeToast(mActivity, mActivity
							.getResources().getString(R.string.Alert_failure));
	
					} else {
	
						// Scheduled before the adapter exists but runs 1.5 s later, after this
						// method has created the teamByClubAdapter that setRoundTextSize(int)
						// uses. It is also scheduled on a non-"1" status; the details list is
						// empty then, so that list work is skipped.
						setScrollByLevel(TeamNo);
						
						// Only a status of "1" fills the strip. Any other value shows the
						// no-players state.
						if (apiResponse.status.equals("1")) {
	
							if (leaderboardByClub_details.size() == 0) {
	
								rlNoPlayers.setVisibility(View.VISIBLE);
								rlList.setVisibility(View.GONE);
	
							} else {
	
								if (leaderboardByClub_details.size() > 0) {
	
									// A strip built before the team count was known has nine
									// slots; it is rebuilt with one slot per team.
									if (tvRound.length < leaderboardByClub_details.size()) {
										// With details now loaded, afterLayoutLoad also sets
										// labels and icons, and the loop that follows sets them
										// once more.
										afterLayoutLoad();
									}
									// Gives each slot its team's abbreviation and loads its icon
									// through the same masking callback that afterLayoutLoad uses.
									for (int i = 0; i < leaderboardByClub_details.size(); i++) {
										tvRound[i].setText(leaderboardByClub_details
												.get(i).team_abbreviation);
	
										imageLoader.displayImage(
												leaderboardByClub_details.get(i).team_icon,
												ivRound[i], options,
												new ImageLoadingListener() {
	
													@Override
													public void onLoadingStarted(
															String imageUri, View view) {
													}
	
													@Override
													public void onLoadingFailed(
															String imageUri, View view,
															FailReason failReason) {
													}
	
													@Override
													public void onLoadingComplete(String string, View view, Bitmap image) {

														Bitmap bmp1;
											            Bitmap bmp2;
											            Bitmap result ;

														// The icon is scaled to the mask's size and
														// composited with DST_IN, so only pixels under the
														// mask's opaque area remain.
														Bitmap immutableBmp = Bitmap.createBitmap(image);
														ImageView iv = (ImageView)view;
														
											            bmp2 = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.photo_masking_rect);
											            
											            bmp1 =  Bitmap.createScaledBitmap(immutableBmp,  bmp2.getWidth(), bmp2.getHeight(), true);
											            
											            result = Bitmap.createBitmap(bmp2.getWidth(),bmp2.getHeight(),Config.ARGB_8888);
											            Canvas mCanvas = new Canvas(result);
											            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
											            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
											            mCanvas.drawBitmap(bmp1 ,0,0,null);
											            mCanvas.drawBitmap(bmp2, 0, 0, paint);
											            paint.setXfermode(null);

														iv.setImageBitmap(result);
														
												    }
													
													@Override
													public void onLoadingCancelled(
															String imageUri, View view) {
													}
												});
	
									}
	
								}
	
							}
	
							// Ranks the current team's players directly on the details list, then
							// copies them into alTeamData. The copied references carry the
							// positions just written.
							if (leaderboardByClub_details.size() > 0) {
								int tempVotes = 0, tempPosition = 1;
			
								// TeamNo - 1 must be below the fetched team count here, or get
								// throws IndexOutOfBoundsException. TeamNo may carry over from an
								// earlier instance.
								if (leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard.size() > 0) {
									tempVotes = Integer.parseInt(leaderboardByClub_details
											.get(TeamNo - 1).alTeamLeaderboard.get(0).total_votes);
								}
			
								for (int i = 0; i < leaderboardByClub_details
										.get(TeamNo - 1).alTeamLeaderboard.size(); i++) {
									if (tempVotes != Integer.parseInt(leaderboardByClub_details
											.get(TeamNo - 1).alTeamLeaderboard.get(i).total_votes)) {
										tempVotes = Integer.parseInt(leaderboardByClub_details
												.get(TeamNo - 1).alTeamLeaderboard.get(i).total_votes);
										tempPosition += 1;
			
									} 
									leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard
											.get(i).position = tempPosition;
								}
			
								alTeamData.clear();
								alTeamData.addAll(leaderboardByClub_details.get(TeamNo - 1).alTeamLeaderboard);
								
								// The visibility of the list view itself follows whether the
								// current team has players.
								if (alTeamData.size() == 0) {
									rlNoPlayers.setVisibility(View.VISIBLE);
									lvleaderboardByClub.setVisibility(View.GONE);
								} else {
									rlNoPlayers.setVisibility(View.GONE);
									lvleaderboardByClub.setVisibility(View.VISIBLE);
								}
			
								// A new adapter is created on each successful fetch, bound to
								// alTeamData. From then on, selection changes only refill
								// alTeamData and notify this adapter.
								teamByClubAdapter = new LeaderboardByClubAdapter(mActivity, alTeamData);
								teamByClubAdapter.teamName = leaderboardByClub_details.get(TeamNo - 1).team_abbreviation;
								lvleaderboardByClub.setAdapter(teamByClubAdapter);
			
								// Shows the current totalVotes field. getView recomputes it
								// through setTotalVotes as rows are bound.
								tvTotalVotes.setText(strTotalVotes + totalVotes);
							}
		
						} else {
							
							// A non-"1" status hides the list and shows the no-players panel.
							rlNoPlayers.setVisibility(View.VISIBLE);
							rlList.setVisibility(View.GONE);
						}
		    
						// Arrows follow the restored TeamNo, and boolEnable is released for the
						// next and previous handlers.
						setNextPreviousButton();
						
						boolEnable = false;
					}
				}
			}
		};

		// The task runs only with a connection. Otherwise leaderboardByClub_details stays empty
		// and the fetch's completion work never runs.
		if (Internet_Check.checkInternetConnection(getActivity())) {
			leaderboardByClubDetailsTask.execute();
		} else {
			AlertDialogUtility.showNegativeToast(mActivity, mActivity
						.getResources().getString(R.string.internet_alert_message));
		}
	}

	/**
	 * Binds each player entry to a row_byclub_details row. The row shows the computed rank, the
	 * name, teamName, the votes, and the odds as the bet button's text. It is only constructed
	 * with alTeamData, so the fragment's in-place refills are what it displays.
	 */
	private class LeaderboardByClubAdapter extends
			ArrayAdapter<ClassLeaderboardByClubDetails.TeamLeaderBoard> {

		LayoutInflater inflater;
		private int i = 1;
		ArrayList<ClassLeaderboardByClubDetails.TeamLeaderBoard> leaderboard_details;
		String teamName;

		public LeaderboardByClubAdapter(Context context,
				ArrayList<ClassLeaderboardByClubDetails.TeamLeaderBoard> leaderboard_details) {
			super(context, R.layout.row_byclub_details, leaderboard_details);
			this.leaderboard_details = leaderboard_details;
			// The cast requires the context to be an Activity; the fragment passes mActivity.
			inflater = ((Activity) context).getLayoutInflater();
			
			Log.v("BT", alTeamData.size()+", Size: "+leaderboard_details.size());
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v("BT", "GetView");
			
			ViewHolder holder;
			// View holder: the lookups run once per inflated row, and recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				// Inflated without a parent, so the row root's layout parameters from XML are not
				// applied.
				convertView = inflater.inflate(R.layout.row_byclub_details, null);

				holder = new ViewHolder();
				holder.tvRowPosition = (MyTextView) convertView.findViewById(R.id.tvRowPosition);
				holder.tvRowPlayerName = (MyTextView) convertView.findViewById(R.id.tvRowPlayerName);
				holder.tvPlayerTeamName = (MyTextView) convertView.findViewById(R.id.tvRowPlayerTeamName);
				holder.tvRowVotes = (MyTextView) convertView.findViewById(R.id.tvRowVotes);
				holder.btnRowSportsbet = (Button) convertView.findViewById(R.id.btnRowSportsbet);

				convertView.setTag(holder);
				// The listener is attached once at inflation and does not depend on the row's
				// entry, so recycled rows need no new listener.
				holder.btnRowSportsbet.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openBrowserForBetNow();
					}
				});
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				
			// position is the rank computed by the selection code, not the list index, so tied
			// players show the same number.
			holder.tvRowPosition.setText(""+(leaderboard_details.get(position).position));
			
			for(int i = 0; i<leaderboard_details.size(); i++){
				
				holder.tvPlayerTeamName.setText(teamName);
				holder.tvRowPlayerName.setText(leaderboard_details.get(position).player_name);
				holder.tvRowVotes.setText("Votes : "+leaderboard_details.get(position).total_votes);
				// The bet button's label is the player's odds string from the entry.
				holder.btnRowSportsbet.setText(leaderboard_details.get(position).player_odds);
				
			}
			// Recomputes and redisplays the team total each time a row is bound.
			setTotalVotes(leaderboard_details);
			return convertView;
		}

		/**
		 * Holds one row's looked-up views, stored in the row's tag for reuse.
		 */
		private class ViewHolder {
			MyTextView tvRowPosition, tvRowPlayerName, tvPlayerTeamName, tvRowVotes;
			Button btnRowSportsbet;
		}
	}

	/**
	 * Sets the arrow images and enabled flags from TeamNo: previous off at team 1, next off at the
	 * last team, both on in between. The click handlers on llNext and llPrevious check the same
	 * bounds themselves, so a tap at either end changes nothing.
	 */
	private void setNextPreviousButton(){
		
		if(TeamNo == 1){
			ivPrevious.setBackgroundResource(R.drawable.previous_disable);
	        ivPrevious.setEnabled(false);

	        ivNext.setBackgroundResource(R.drawable.next_enable);
	        ivNext.setEnabled(true);
		}else if(TeamNo == GlobalData.TotalTeams){
			ivNext.setBackgroundResource(R.drawable.next_disable);
	        ivNext.setEnabled(false);

	        ivPrevious.setBackgroundResource(R.drawable.previous_enable);
	        ivPrevious.setEnabled(true);
		}else{
			ivPrevious.setBackgroundResource(R.drawable.previous_enable);
			ivNext.setBackgroundResource(R.drawable.next_enable);
			
			ivNext.setEnabled(true);
			ivPrevious.setEnabled(true); 
		}
	}
	
}
