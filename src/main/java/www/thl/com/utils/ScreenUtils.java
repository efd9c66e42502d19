/*
 * Reads the screen's pixel width and height from the application's resources, so no Activity is
 * needed.
 */
package www.thl.com.utils;

import www.thl.com.commonbase.BaseApplication;

public class ScreenUtils {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getScreenHeight() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
