/*
 * STAND-IN for the PinnedSectionListView library, with only the members that BT Tracker calls: a
 * ListView, and the adapter interface that marks which view types are section headers. This
 * stand-in lists the sections' rows as they come and pins none of them.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	/**
	 * This stub never calls isItemViewTypePinned, which the library reads to pick the rows it
	 * pins.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
