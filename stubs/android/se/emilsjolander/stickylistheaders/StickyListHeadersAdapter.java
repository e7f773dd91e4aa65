/*
 * STAND-IN for the stickylistheaders library's adapter interface, with only the members that
 * BT Tracker calls: each item's header view and header id.
 */
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
