/*
 * Prints a double without a trailing ".0" when it holds a whole number, and prints infinities and
 * NaN as plain text.
 */
package www.thl.com.utils;

public class BasicUtils {

	/**
	 * 整数值去掉小数部分，如 500.0 显示为 "500"；有小数时原样显示，如 2.5
	 */
	public static String doubleTrans(double num) {
		if (num == Math.rint(num) && !Double.isInfinite(num)) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}
}
