/*
 * Does decimal arithmetic on doubles: each operand becomes a BigDecimal through its shortest
 * decimal text, the operation runs exactly, and the result goes back to double.
 */
package www.thl.com.utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘除：double 先按其十进制文本转成 BigDecimal 再运算，
 * 避免 0.1 + 0.2 这类二进制误差。
 */
public class Arith {

	/**
	 * 除不尽时保留的小数位数
	 */
	private static final int DEF_DIV_SCALE = 10;

	public static double add(double v1, double v2) {
		return decimal(v1).add(decimal(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return decimal(v1).subtract(decimal(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return decimal(v1).multiply(decimal(v2)).doubleValue();
	}

	/**
	 * 除法，除不尽时保留 10 位小数，四舍五入
	 */
	public static double div(double v1, double v2) {
		// 1 divided by 3 gives 0.3333333333. A zero divisor throws ArithmeticException.
		return decimal(v1).divide(decimal(v2), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 是否全为数字（0-9），如份数输入
	 */
	public static boolean isNumeric(String str) {
		// The whole string must be digits, so an empty string gives false; a null argument throws
		// NullPointerException.
		return str.matches("[0-9]+");
	}

	private static BigDecimal decimal(double v) {
		// Double.toString(0.1) is "0.1", so the value is exactly one tenth, not the long binary
		// expansion new BigDecimal(0.1) would carry.
		return new BigDecimal(Double.toString(v));
	}
}
