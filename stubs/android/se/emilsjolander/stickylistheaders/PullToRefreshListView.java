/*
 * STAND-IN for the pull-to-refresh list of the stickylistheaders fork that BT Tracker uses, with
 * only the members it calls: a ListView whose position 0 is one refresh header row. Pulling the
 * list down past its top and letting go calls OnRefreshListener.onRefresh() until
 * onRefreshComplete() is called.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String PULL = "Pull down to refresh";
	private static final String RELEASE = "Release to refresh";
	private static final String REFRESHING = "Loading...";

	private final TextView header;
	private OnRefreshListener onRefreshListener;
	private float startY = -1;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 16, 0, 16);
		header.setText(PULL);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL);
	}

	private float pulled(MotionEvent event) {
		return startY < 0 ? 0 : event.getY() - startY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float threshold = getResources().getDisplayMetrics().density * 60;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			startY = atTop && !refreshing ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0) {
				header.setText(pulled(event) > threshold ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && pulled(event) > threshold) {
				refreshing = true;
				header.setText(REFRESHING);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (!refreshing) {
				header.setText(PULL);
			}
			startY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
