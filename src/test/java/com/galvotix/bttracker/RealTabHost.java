/*
 * Both classes are empty shadows, so no TabHost or TabSpec method is intercepted.
 */
package com.galvotix.bttracker;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow tells the tab listener of every setCurrentTab call, out-of-range
 * indexes included, where Android ignores them. This shadow and its TabSpec replace Robolectric's
 * and add nothing, so TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * TabSpec needs its own empty shadow as well.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
