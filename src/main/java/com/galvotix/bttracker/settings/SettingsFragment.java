/*
 * Builds the settings menu as rows that open sub-screens, open the store listing, or log out. A
 * single click listener tells rows apart by view id. The About Us, Feedback, Connection Status,
 * Privacy and Terms screens are pushed with mActivity.pushFragments under "tab_settings". Logout
 * clears session and static state shared with other screens, starts LoginActivity and finishes the
 * host activity.
 */
package com.galvotix.bttracker.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.AlertDialogUtility;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.custom.SessionManager;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.LoginActivity;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.byclub.ByClubFragment;
import com.galvotix.bttracker.experttips.ExpertTipsFragment;
import com.galvotix.bttracker.fixture.FixtureAutoFillFragment;
import com.galvotix.bttracker.fixture.FixtureFragment;
import com.galvotix.bttracker.fixture.FixtureVPFragment;
import com.galvotix.bttracker.fixture.FixturesGestureFragment;
import com.galvotix.bttracker.task.CheckVotingStatusTask;

public class SettingsFragment extends BaseFragment {

    // init controls
    private RelativeLayout rlAboutUs, rlReview, rlFeedback, rlConnStatus, rlPrivacy, rlTermsAndCond, rlLogout;
    private TextView tvHelpSupport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initObject(view);
        return view;
    }


    private void initObject(View view) {
        tvHelpSupport = (TextView) view.findViewById(R.id.tvHelpSupport);
        // Passing the view's current typeface with BOLD keeps the layout's font family and only
        // adds weight.
        tvHelpSupport.setTypeface(tvHelpSupport.getTypeface(), Typeface.BOLD);

        rlAboutUs = (RelativeLayout) view.findViewById(R.id.rlAboutUs);
        rlReview = (RelativeLayout) view.findViewById(R.id.rlReview);
        rlFeedback = (RelativeLayout) view.findViewById(R.id.rlFeedback);
        rlConnStatus = (RelativeLayout) view.findViewById(R.id.rlConnStatus);
        rlPrivacy = (RelativeLayout) view.findViewById(R.id.rlPrivacy);
        rlTermsAndCond = (RelativeLayout) view.findViewById(R.id.rlTermsAndCond);
        rlLogout = (RelativeLayout) view.findViewById(R.id.rlLogout);

        // clickListener is a field initializer, so it already exists when onCreateView runs this
        // method; each of the seven rows gets the same instance.
        rlAboutUs.setOnClickListener(clickListener);
        rlReview.setOnClickListener(clickListener);
        rlFeedback.setOnClickListener(clickListener);
        rlConnStatus.setOnClickListener(clickListener);
        rlPrivacy.setOnClickListener(clickListener);
        rlTermsAndCond.setOnClickListener(clickListener);
        rlLogout.setOnClickListener(clickListener);
    }

    /**
     * RelativeLayout click listener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each sub-screen is pushed under the same "tab_settings" tag with both flags true; a
            // click on an id with no case does nothing.
            switch (v.getId()) {

                case R.id.rlAboutUs:
                    mActivity.pushFragments("tab_settings", new AboutUsFragment(), true, true);
                    break;

                case R.id.rlReview:
                    if (Internet_Check.checkInternetConnection(getActivity())) {
                        final String appPackageName = mActivity.getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } else
                        AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.internet_alert_message));
                    break;

                case R.id.rlFeedback:
                    mActivity.pushFragments("tab_settings", new FeedbackFragment(), true, true);
                    break;

                case R.id.rlAutoFill:
                    mActivity.pushFragments("tab_settings", new FixtureAutoFillFragment(), true, true);
                    break;

                case R.id.rlConnStatus:
                    mActivity.pushFragments("tab_settings", new ConnectionStatusFragment(), true, true);
                    break;

                case R.id.rlPrivacy:
                    mActivity.pushFragments("tab_settings", new PrivacyFragment(), true, true);
                    break;

                case R.id.rlTermsAndCond:
                    mActivity.pushFragments("tab_settings", new TermsFragment(), true, true);
                    break;

                case R.id.rlLogout:
                    // Logout runs in order: toast, clear state, start LoginActivity, then finish
                    // the current activity so that Back cannot return to the logged-in screens.
                    AlertDialogUtility.showPositiveToast(mActivity, getResources().getString(R.string.Settings_logout));
                    clearData();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    private void clearData() {
        // These are static fields that live as long as the process, not the activity, so they must
        // be reset by hand. ExpertTipsFragment.roundNo and ByClubFragment.TeamNo go back to 1, the
        // other counters to 0, and both shared lists are emptied.
        GlobalData.selectedRoundNo = 0;
        GlobalData.matchPosition = 0;
        SessionManager.logOut(getActivity());
        FixtureFragment.roundNo = 0;
        GlobalData.TotalRounds = 0;
        ExpertTipsFragment.roundNo = 1;
        ByClubFragment.TeamNo = 1;

        FixtureVPFragment.shouldCall = false;
        GlobalData.saRoundsStored.clear();
        FixturesGestureFragment.alRoundDetails.clear();
    }


    private void requestCheckingVotingStatusWebService() {
        CheckVotingStatusTask votingTask = new CheckVotingStatusTask(getActivity()) {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        if (Internet_Check.checkInternetConnection(getActivity()))
            votingTask.execute();
        else
            AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.internet_alert_message));
    }

}
