/*
 * Shows a static privacy policy screen: it inflates activity_privacy_policy, sets the policy
 * text's font from the asset Segoe_Regular.ttf, and pops itself through mActivity.popFragments()
 * from the back icon or the back key.
 */
package com.galvotix.bttracker.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;

public class PrivacyFragment extends BaseFragment {

    private ImageView ivSettings;
    private TextView tvPrivacyPolicyInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container.
        View view = inflater.inflate(R.layout.activity_privacy_policy, container, false);
        initObjects(view);
        return view;
    }

    private void initObjects(View view) {
        // initObejcts
        ivSettings = (ImageView) view.findViewById(R.id.ivBack);
        tvPrivacyPolicyInfo = (TextView) view.findViewById(R.id.tvPrivacyPolicyInfo);

        // The font is read from the assets folder on every view creation, so the file name must
        // match the asset exactly.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "Segoe_Regular.ttf");
        tvPrivacyPolicyInfo.setTypeface(tf);

        // ivSettings is bound to the view with id ivBack, the icon that closes this screen.
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.popFragments();
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        mActivity.popFragments();
        return true;
    }

}
