/*
 * Converts dp to pixels with the application's screen density, adding 0.5 before truncation: 10 dp
 * at density 1.5 gives 15.
 */
package www.thl.com.utils;

import www.thl.com.commonbase.BaseApplication;

public class ConvertUtils {

	/**
	 * dp 转 px（按应用的屏幕密度，四舍五入）
	 */
	public static int dp2px(float dpValue) {
		float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
