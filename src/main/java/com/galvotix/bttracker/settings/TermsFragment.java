/*
 * Shows a static terms and conditions screen: it inflates activity_termsconditions, applies the
 * Segoe_Regular.ttf asset font to the terms text, and pops itself through mActivity.popFragments()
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

public class TermsFragment extends BaseFragment {

    private ImageView ivSettings;
    private TextView tvTermsInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the framework, not this call, adds the view to the container.
        View view = inflater.inflate(R.layout.activity_termsconditions, container, false);
        initObjects(view);
        return view;
    }

    private void initObjects(View view) {
        // initObejcts
        ivSettings = (ImageView) view.findViewById(R.id.ivBack);
        tvTermsInfo = (TextView) view.findViewById(R.id.tvTermsInfo);

        // A new Typeface is loaded from the assets folder each time the view is built, and the
        // file name must match the asset.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "Segoe_Regular.ttf");
        tvTermsInfo.setTypeface(tf);

        // ivSettings is bound to the view with id ivBack, and tapping it pops this screen.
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
