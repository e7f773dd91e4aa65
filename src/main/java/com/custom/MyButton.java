/*
 * Adds no behaviour to Button; it only provides the two-argument constructor that XML inflation
 * calls.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button that the leaderboard and by-club layouts use.
 */
public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
