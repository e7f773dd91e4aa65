/*
 * A fragment with two tabs, an overall leaderboard and a per-round tracker, that share one
 * ListView, one ProgressDialog and one empty-state label. onCreateView binds the views through
 * init, then after 500 ms loads whichever tab is selected. Each load runs an async task that fills
 * a shared list, ranks the rows by total_votes and sets a fresh LeaderboardAdapter. SELECTED
 * records the active tab, and each request disables the other tab's button until its result
 * arrives. Spinner choices reload round data only while the Round Tracker tab is active.
 */
package com.galvotix.bttracker.leaderboard;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bean.ClassLeaderboardDetails;
import com.custom.AlertDialogUtility;
import com.custom.ClassAPIResponse;
import com.custom.Internet_Check;
import com.custom.MyButton;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.task.LeaderboardDetailsByRoundTask;
import com.galvotix.bttracker.task.LeaderboardDetailsTask;

import java.util.ArrayList;

public class LeaderboardRoundtrackerFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	private View view;
	private MyButton btnLeaderboard,btnRoundtracker,btnBetNow;
	private Button btnSpinnerRound;
	private Spinner spnRound;
	private ListView lvLBRT;
	private WebView banner_webview;
	private LinearLayout llBannerView;
	private FrameLayout flRoundContainer,flBannerView;
	private RelativeLayout rlRoundContainer;
	private TextView tvNoPlayersVoted;
	private ProgressDialog mDialog;
	/**
	 * SELECTED holds LEADERBOARD (1) or ROUNDTRACKER (2), and roundSelected is the zero-based
	 * spinner position.
	 */
	private int SELECTED = 1,LEADERBOARD = 1,ROUNDTRACKER = 2,roundSelected;
	/**
	 * Cached overall leaderboard, reused on later tab switches and fetched again only when empty.
	 */
	private ArrayList<ClassLeaderboardDetails> leaderboard_details = new ArrayList<>();
	/**
	 * Per-round rows, replaced by a new list on every round request.
	 */
	private ArrayList<ClassLeaderboardDetails> alLeaderBoardByRounds = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_leaderboard_roundtracker, container, false);
		try{
			init();

			// The button mirrors the spinner's current label, and tapping it opens the spinner
			// (see onClick), so both must start in agreement.
			roundSelected = spnRound.getSelectedItemPosition();
			btnSpinnerRound.setText(spnRound.getAdapter().getItem(roundSelected).toString());

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The tab is read when the runnable fires, so a tab switch during the 500 ms
					// delay changes which request runs.
					if(btnLeaderboard.isSelected()){
						Log.v("BTRACKER","Leaderboard is selected");
						if(leaderboard_details.size()==0){
							requestLeaderboardDetailService();
						}else{
							LeaderboardAdapter adapter = new LeaderboardAdapter(mActivity, leaderboard_details);
							lvLBRT.setAdapter(adapter);
						}
					}else{
						 Log.v("BTRACKER","Round Tracker is selected");
						requestLeaderboardDetailByRoundService(roundSelected);
					}

				}
			},500);


		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
	}

	private void requestLeaderboardDetailByRoundService(int selectedRound) {
		try{
			tvNoPlayersVoted.setVisibility(View.GONE);
			// Leaderboard stays disabled until this request's onPostExecute runs, so the tab
			// cannot be switched while round data is loading. Offline, no request starts and it
			// is enabled again at once.
			btnLeaderboard.setEnabled(false);
			// A new list, so the adapter on screen keeps its own until the result replaces it.
			alLeaderBoardByRounds = new ArrayList<>();
			// Filled in by the task; only a status of "1" lets the list be shown or the empty
			// label appear.
			final ClassAPIResponse apiResponse = new ClassAPIResponse();
			// The server gets a one-based round number: spinner position 0 is sent as "1".
			LeaderboardDetailsByRoundTask byRoundDetailsTask = new LeaderboardDetailsByRoundTask(getActivity(), alLeaderBoardByRounds, String.valueOf(selectedRound+1), apiResponse){

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// A result that arrives after the fragment is detached changes nothing,
					// because mActivity resources and the views are only touched while it is
					// added.
					if(isAdded()){

						btnLeaderboard.setEnabled(true);
						// "fail" is the task's failure result; the list and labels stay as they
						// were and only the toast and dialog dismissal happen.
						if (result.equals("fail")) {
							AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.Alert_failure));
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						} else {
							// Any other status leaves the list and visibility untouched, though
							// the dialog is still dismissed below.
							if (apiResponse.status.equals("1")) {
								if (alLeaderBoardByRounds.size() != 0) {
									lvLBRT.setVisibility(View.VISIBLE);
									tvNoPlayersVoted.setVisibility(View.GONE);
									// players with equal votes share the same position
									int tempVotes = 0, tempPosition = 1;
									if(alLeaderBoardByRounds.size()>0) tempVotes = Integer.parseInt(alLeaderBoardByRounds.get(0).total_votes);
									// Position goes up by one each time total_votes differs from
									// the previous row, so votes 10,10,7,3 give positions 1,1,2,3;
									// the rows must already arrive grouped by votes.
									for (int i = 0; i < alLeaderBoardByRounds.size(); i++) {
										if (tempVotes != Integer.parseInt(alLeaderBoardByRounds.get(i).total_votes)) {
											tempVotes = Integer.parseInt(alLeaderBoardByRounds.get(i).total_votes);
											tempPosition++;
										}
										alLeaderBoardByRounds.get(i).position = tempPosition;
									}
									LeaderboardAdapter adapter = new LeaderboardAdapter(mActivity, alLeaderBoardByRounds);
									lvLBRT.setAdapter(adapter);
								} else {
									lvLBRT.setVisibility(View.GONE);
									tvNoPlayersVoted.setVisibility(View.VISIBLE);
								}
							}
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					}

				}

			};

			// setContentView comes after show because ProgressDialog builds its own layout when
			// first shown, which would replace a layout set earlier.
			if (Internet_Check.checkInternetConnection(getActivity())) {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
					mDialog.setContentView(R.layout.progress);
				}
				byRoundDetailsTask.execute();
			} else {
				btnLeaderboard.setEnabled(true);
				AlertDialogUtility.showNegativeToast(mActivity,mActivity.getResources().getString(R.string.internet_alert_message));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Loads the overall leaderboard into leaderboard_details. Round Tracker stays disabled until
	 * the result arrives; with no connection no request starts and it is enabled again at once.
	 */
	private void requestLeaderboardDetailService() {
		try{
			btnRoundtracker.setEnabled(false);
			tvNoPlayersVoted.setVisibility(View.GONE);
			// Cleared in place, so the list object passed to the task is the same one later handed
			// to the adapter and kept as the cache.
			leaderboard_details.clear();
			final ClassAPIResponse apiResponse = new ClassAPIResponse();
			LeaderboardDetailsTask task = new LeaderboardDetailsTask(getActivity(),leaderboard_details, apiResponse){

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if(isAdded()){
						btnRoundtracker.setEnabled(true);
						if (result.equals("fail")) {
							AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.Alert_failure));
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						} else {
							// Same ranking rule as the round list: equal neighbouring vote counts
							// share a position.
							if (apiResponse.status.equals("1")) {
								if (leaderboard_details.size() != 0) {
									lvLBRT.setVisibility(View.VISIBLE);
									tvNoPlayersVoted.setVisibility(View.GONE);
									// players with equal votes share the same position
									int tempVotes = 0, tempPosition = 1;
									if(leaderboard_details.size()>0) tempVotes = Integer.parseInt(leaderboard_details.get(0).total_votes);
									for (int i = 0; i < leaderboard_details.size(); i++) {
										if (tempVotes != Integer.parseInt(leaderboard_details.get(i).total_votes)) {
											tempVotes = Integer.parseInt(leaderboard_details.get(i).total_votes);
											tempPosition++;
										}
										leaderboard_details.get(i).position = tempPosition;
									}

									LeaderboardAdapter adapter = new LeaderboardAdapter(mActivity, leaderboard_details);
									lvLBRT.setAdapter(adapter);
								} else {
									lvLBRT.setVisibility(View.GONE);
									tvNoPlayersVoted.setVisibility(View.VISIBLE);
								}
							}
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					}

				}

			};

			if (Internet_Check.checkInternetConnection(getActivity())) {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
					mDialog.setContentView(R.layout.progress);
				}
				task.execute();
			} else {
				btnRoundtracker.setEnabled(true);
				AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.internet_alert_message));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Must run before anything else here, since every other method uses the fields it binds; it
	 * also makes Leaderboard the starting tab.
	 */
	private void init() throws Exception{

		llBannerView = (LinearLayout)view.findViewById(R.id.llBannerView);
		flBannerView = (FrameLayout) view.findViewById(R.id.flBannerView);
		banner_webview = (WebView)view.findViewById(R.id.banner_webview);
		// The banner is a local asset page with JavaScript on, and taps on its container open the
		// bet link through openBrowserForBetNow.
		banner_webview.getSettings().setJavaScriptEnabled(true);
		banner_webview.loadUrl("file:///android_asset/ad_banner.html");
		llBannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBrowserForBetNow();
			}
		});

		lvLBRT = (ListView)view.findViewById(R.id.lvLBRT);
		btnLeaderboard = (MyButton)view.findViewById(R.id.btnLeaderBoard);
		btnRoundtracker = (MyButton)view.findViewById(R.id.btnRoundtracker);
		btnBetNow = (MyButton)view.findViewById(R.id.btnRowSportsbet);
		spnRound = (Spinner)view.findViewById(R.id.spnRound);
		btnSpinnerRound = (Button)view.findViewById(R.id.btnSpinnerRound);
		flRoundContainer = (FrameLayout)view.findViewById(R.id.flRoundCOntainer);
		rlRoundContainer = (RelativeLayout)view.findViewById(R.id.rlRoundContainer);
		tvNoPlayersVoted = (TextView)view.findViewById(R.id.tvNoPlayersVoted);

		btnLeaderboard.setOnClickListener(this);
		btnRoundtracker.setOnClickListener(this);
		btnBetNow.setOnClickListener(this);
		btnSpinnerRound.setOnClickListener(this);
		spnRound.setOnItemSelectedListener(this);
		btnLeaderboard.setSelected(true);
		SELECTED = LEADERBOARD;

		// One dialog is shared by both requests and the cached tab switch; it cannot be cancelled
		// by the user, so only code paths dismiss it.
		mDialog = new ProgressDialog(getActivity());
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnRowSportsbet:

				// Opens the fixed link with ACTION_VIEW; when no installed app can handle it,
				// ActivityNotFoundException is caught and a toast is shown.
				Intent tncIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://ad.doubleclick.net/ddm/clk/YOUR_PLACEMENT_ID;YOUR_AD_ID;y"));
				try
				{
					startActivity(tncIntent);
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
					AlertDialogUtility.showNegativeToast(getActivity(), "No applicaiton found to perform this action");
				}
				break;
			case R.id.btnSpinnerRound:
				// The plain button only opens the spinner's dropdown; the choice itself arrives in
				// onItemSelected.
				spnRound.performClick();
				break;
			case R.id.btnLeaderBoard:
				// Tapping the tab that is already active does nothing.
				if(SELECTED != LEADERBOARD){
					SELECTED = LEADERBOARD;
					btnLeaderboard.setSelected(true);
					btnRoundtracker.setSelected(false);
					// The Leaderboard tab shows the banner and hides the round picker; the Round
					// Tracker branch below does the reverse.
					llBannerView.setVisibility(View.VISIBLE);
					flBannerView.setVisibility(View.VISIBLE);
					rlRoundContainer.setVisibility(View.GONE);
					flRoundContainer.setVisibility(View.GONE);
					if(leaderboard_details.size()==0){
						requestLeaderboardDetailService();
					}else{

						// Cached path: the dialog is shown briefly for a consistent look, and
						// positions computed on the earlier fetch stay on the cached items.
						if (mDialog != null && !mDialog.isShowing()) {
							mDialog.show();
							mDialog.setContentView(R.layout.progress);
						}
						lvLBRT.setVisibility(View.VISIBLE);
						tvNoPlayersVoted.setVisibility(View.GONE);
						// Detaches the round adapter before the cached leaderboard adapter is set.
						lvLBRT.setAdapter(null);
						LeaderboardAdapter adapter = new LeaderboardAdapter(mActivity, leaderboard_details);
						lvLBRT.setAdapter(adapter);

						// The dialog is dismissed after one second, since no request is running to
						// dismiss it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
						},1000);
					}
				}
				break;
			case R.id.btnRoundtracker:
				if(SELECTED != ROUNDTRACKER){
					SELECTED = ROUNDTRACKER;
					btnLeaderboard.setSelected(false);
					btnRoundtracker.setSelected(true);
					llBannerView.setVisibility(View.GONE);
					flBannerView.setVisibility(View.GONE);
					rlRoundContainer.setVisibility(View.VISIBLE);
					flRoundContainer.setVisibility(View.VISIBLE);
					// Round data is never cached, so each switch to this tab fetches the round in
					// roundSelected again.
					requestLeaderboardDetailByRoundService(roundSelected);
				}
				break;

			default:
				break;
		}
	}



	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// Spinner events, including the one Android sends when the spinner is first laid out, are
		// ignored while the Leaderboard tab is selected.
		if(!btnLeaderboard.isSelected()){
			roundSelected = pos;
			btnSpinnerRound.setText(spnRound.getItemAtPosition(pos).toString());
			requestLeaderboardDetailByRoundService(roundSelected);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Here the round container is made INVISIBLE, so it keeps its space, unlike the GONE used
		// when switching tabs.
		if(btnLeaderboard.isSelected()){
			flRoundContainer.setVisibility(View.INVISIBLE);
		}else{
			flRoundContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		Log.v("BTRACKER","L/R on destroy called..");
		try{
			// Emptying the cache means a new view of this fragment fetches the leaderboard again.
			if(leaderboard_details!=null) leaderboard_details.clear();
			if(alLeaderBoardByRounds!=null) alLeaderBoardByRounds.clear();
		}catch(Exception e){
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
