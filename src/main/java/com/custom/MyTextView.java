/*
 * Adds no behaviour to TextView; it only supplies the constructor that layout inflation uses.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the row layouts use.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
