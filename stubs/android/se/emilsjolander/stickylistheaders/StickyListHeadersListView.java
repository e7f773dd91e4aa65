/*
 * STAND-IN for the stickylistheaders library's list view, with only the members that BT Tracker
 * calls. It holds a PullToRefreshListView (getListview()) in which each list position after the
 * refresh row shows one item under its own header. Touch listeners go to the inner list, so they
 * see its coordinates and pointToPosition() answers for them.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends FrameLayout {

	private final PullToRefreshListView list;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new PullToRefreshListView(context, null);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListview() {
		return list;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		list.setOnTouchListener(listener);
	}

	public void setAdapter(final StickyListHeadersAdapter adapter) {
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				View oldHeader = null, oldItem = null;
				if (row == null) {
					row = new LinearLayout(parent.getContext());
					row.setOrientation(LinearLayout.VERTICAL);
				} else {
					oldHeader = row.getChildAt(0);
					oldItem = row.getChildAt(1);
					row.removeAllViews();
				}
				// Unlike the library, which calls getHeaderId and shows one header per run of
				// items sharing an id, this stub never calls it and puts a header above every
				// item.
				row.addView(adapter.getHeaderView(position, oldHeader, row));
				row.addView(adapter.getView(position, oldItem, row));
				return row;
			}
		});
	}
}
