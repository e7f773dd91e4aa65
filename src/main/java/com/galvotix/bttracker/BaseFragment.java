/*
 * Base fragment that stores its host activity as a MainTabActivity in onCreate. It gives
 * subclasses a back-press hook that returns false by default, converts dimension resources to sp
 * for text sizing, and opens a fixed external link in a browser. The cast in onCreate requires the
 * host to be a MainTabActivity, and textSizeInSp reads the stored field, so it works only after
 * onCreate.
 */
package com.galvotix.bttracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.custom.AlertDialogUtility;

public class BaseFragment extends Fragment
{
    public MainTabActivity mActivity;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		mActivity = (MainTabActivity) getActivity();
		
	}
	
	public boolean onBackPressed() 
    {
        return false;
    }
	
	/**
	 * A text-size dimension in sp, the unit that setTextSize(float) takes.
	 */
	protected float textSizeInSp(int dimenId)
	{
		// The pixel size is divided by the font-scaled density, so a 24px dimension at a
		// scaledDensity of 1.5 gives 16sp.
		return mActivity.getResources().getDimension(dimenId)
				/ mActivity.getResources().getDisplayMetrics().scaledDensity;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	}
	
	protected void openBrowserForBetNow()
	{
		Intent tncIntent  = new Intent(Intent.ACTION_VIEW,Uri.parse("https://ad.doubleclick.net/ddm/clk/295171568;122144005;y"));
		try
		{
			// the device may have no application to handle this intent
			startActivity(tncIntent);
		}
		catch(ActivityNotFoundException e)
		{
			e.printStackTrace();
			AlertDialogUtility.showNegativeToast(getActivity(), "No applicaiton found to perform this action");
		}

	}
}
