package com.sellazo.www;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep the tabs in a list of their own and never hide
 * the tabs that are not shown; these empty shadows take their place, so the real TabHost runs, as
 * on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * This shadow is empty, so the real TabSpec methods run alongside the real TabHost.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
