/*
 * Shows a static about-us screen: it inflates fragment_about_us, sets the text's font from the
 * asset Segoe_Regular.ttf, and leaves through mActivity.popFragments() from either the back icon
 * or the back key.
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

public class AboutUsFragment extends BaseFragment {

    private ImageView ivSettings;
    private TextView tvAboutUsInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        initObjects(view);
        return view;
    }

    private void initObjects(View view) {
        // initObejcts
        ivSettings = (ImageView) view.findViewById(R.id.ivBack);
        tvAboutUsInfo = (TextView) view.findViewById(R.id.tvAboutUsInfo);

        // The font is loaded from the app's assets folder each time the view is built, so the file
        // name must match the asset exactly.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "Segoe_Regular.ttf");
        tvAboutUsInfo.setTypeface(tf);

        // ivSettings holds the view with id ivBack, so tapping that icon pops this screen.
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
