/*
 * Shows whether the device is online and whether the link is Wi-Fi or mobile, as two rows of a
 * coloured dot and a label. The rows are filled when the view is built and again on every
 * connectivity broadcast, through updateReceiver calling checkInternetConnection. The receiver is
 * registered while the view is built and unregistered in onDetach, so that pair must stay
 * balanced. The back icon and the back key both call mActivity.popFragments().
 */
package com.galvotix.bttracker.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.Internet_Check;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;

public class ConnectionStatusFragment extends BaseFragment {

    private ImageView ivConnectionMethod, ivInternetAvail, ivSettings;
    private TextView tvConnectionMethod, tvInternetAvail;

    /**
     * Ignores the intent's contents and simply re-reads both rows on each broadcast it receives.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkInternetConnection();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conn_status, container, false);
        initObjects(view);
        return view;
    }

    /**
     * Fields are bound first because checkInternetConnection writes to them; the rows are filled
     * once before the receiver is registered, so they show a state even if no broadcast ever
     * arrives.
     */
    private void initObjects(View view) {
        // connection method
        ivConnectionMethod = (ImageView) view.findViewById(R.id.ivConnectionMethod);
        ivInternetAvail = (ImageView) view.findViewById(R.id.ivInternetAvail);
        ivSettings = (ImageView) view.findViewById(R.id.ivSettings);
        tvConnectionMethod = (TextView) view.findViewById(R.id.tvConnectionMethod);
        tvInternetAvail = (TextView) view.findViewById(R.id.tvInternetAvail);

        //Get Network Information
        checkInternetConnection();

        // update broadcast receiver
        mActivity.registerReceiver(updateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.popFragments();
            }
        });
    }

    /**
     * Wi-Fi is checked before mobile, so Wi-Fi is shown when both report connected. A device
     * without one of the two has no info for it. The availability row depends only on
     * Internet_Check.
     */
    private void checkInternetConnection() {
        Log.v("log", "checkInternetConnection");
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo infoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // When Internet_Check reports a connection but neither Wi-Fi nor mobile is connected, no
        // branch matches and the method row keeps whatever it showed before, the layout's own text
        // on first run.
        if (!(Internet_Check.checkInternetConnection(mActivity))) {
            ivConnectionMethod.setBackgroundResource(R.drawable.radio_gray);
            tvConnectionMethod.setText("Not Connected");
        } else if (infoWiFi != null && infoWiFi.isConnected()) {
            ivConnectionMethod.setBackgroundResource(R.drawable.radio_green);
            tvConnectionMethod.setText("Wi-Fi");
        } else if (infoMobile != null && infoMobile.isConnected()) {
            ivConnectionMethod.setBackgroundResource(R.drawable.radio_green);
            tvConnectionMethod.setText("Mobile");
        }

        // The availability row is green "Yes" or gray "No" and never depends on which network type
        // matched above.
        if (Internet_Check.checkInternetConnection(mActivity)) {
            ivInternetAvail.setBackgroundResource(R.drawable.radio_green);
            tvInternetAvail.setText("Yes");
        } else {
            ivInternetAvail.setBackgroundResource(R.drawable.radio_gray);
            tvInternetAvail.setText("No");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in initObjects; without it the activity would keep
        // delivering broadcasts to a receiver that touches views of a detached fragment.
        mActivity.unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean onBackPressed() {
        mActivity.popFragments();
        return true;
    }
}
