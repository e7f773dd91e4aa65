/*
 * Detects the end of a scroll by polling. startScrollerTask records the position, and scrollerTask
 * compares it every CHECK_DELAY milliseconds until two readings match.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip that tells its listener once a scroll has come to rest.
 */
public class MyScrollView extends HorizontalScrollView {

	private static final int CHECK_DELAY = 100;

	public interface OnScrollStoppedListener {
		void onScrollStopped();
	}

	private OnScrollStoppedListener onScrollStoppedListener;
	private int lastScrollX;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// Example: the finger lifts at X 300. After 100 ms X is 340, so the task polls again;
			// after another 100 ms it is still 340, so the listener is told.
			if (lastScrollX == getScrollX()) {
				if (onScrollStoppedListener != null) {
					onScrollStoppedListener.onScrollStopped();
				}
			} else {
				lastScrollX = getScrollX();
				postDelayed(scrollerTask, CHECK_DELAY);
			}
		}
	};

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts watching the scroll position; call it when the finger lifts. */
	public void startScrollerTask() {
		lastScrollX = getScrollX();
		// Dropping any pending check first keeps only one polling chain alive when the finger
		// lifts again mid-fling.
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		onScrollStoppedListener = listener;
	}
}
