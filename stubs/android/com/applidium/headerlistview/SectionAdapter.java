/*
 * STAND-IN for the HeaderListView library's SectionAdapter, with only the members that BT Tracker
 * overrides: a list adapter laid out as sections, each an optional header followed by its rows.
 */
package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	public abstract Object getRowItem(int section, int row);

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}

	public Object getSectionHeaderItem(int section) {
		return null;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	public int getSectionHeaderItemViewType(int section) {
		return 0;
	}

	/** Section and row of a list position; row -1 is the section's header. */
	private int[] locate(int position) {
		for (int section = 0; section < numberOfSections(); section++) {
			int header = hasSectionHeaderView(section) ? 1 : 0;
			if (position < header) {
				return new int[] { section, -1 };
			}
			position -= header;
			if (position < numberOfRows(section)) {
				return new int[] { section, position };
			}
			position -= numberOfRows(section);
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < numberOfSections(); section++) {
			count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderItem(at[0]) : getRowItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return getSectionHeaderViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderItemViewType(at[0]) : getSectionHeaderViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
				: getRowView(at[0], at[1], convertView, parent);
	}
}
