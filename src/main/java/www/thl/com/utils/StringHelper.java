/*
 * Static helpers for blank checks, digit-only tests, masking name endings and two-decimal text;
 * subDeciaml cuts longer decimals and pads shorter ones through decimalFormat.
 */
package www.thl.com.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class StringHelper {
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		if ("".equals(str.trim())) {
			return true;
		}
		return false;
	}

	public static boolean isNaN(String str) {
		if (isEmpty(str)) {
			return false;
		}

		// The whole trimmed text must be digits, so "12a" gives false.
		return str.trim().matches("\\d*");
	}

	public static String hideName(String name) {
		if (isEmpty(name)) {
			return "";
		}
		int size = name.length();
		// "abcd" becomes "ab**", "ab" becomes "a*", and one character stays unchanged.
		if (size > 2) {
			return name.substring(0, size - 2) + "**";
		} else if (size > 1) {
			return name.substring(0, size - 1) + "*";
		}
		return name;
	}

	public static String decimalFormat(double d) {
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return fnum.format(d);
	}

	public static String subDeciaml(double d) {
		// The plain string avoids exponent form; NaN and infinity skip BigDecimal, which rejects
		// them.
		String numberText = Double.isNaN(d) || Double.isInfinite(d) ? d + "" : BigDecimal.valueOf(d).toPlainString();
		int indexOf = numberText.indexOf(".");
		// 如果有小数
		if (indexOf > 0) {
			String intPart = numberText.substring(0, indexOf);
			String fractionPart = numberText.substring(indexOf);
			// 1.23456 keeps ".23" and gives "1.23" without rounding; 1.5 goes to decimalFormat as
			// "1.50".
			if (fractionPart.length() > 3) {
				fractionPart = fractionPart.substring(0, 3);
				return intPart + fractionPart;
			} else {
				return decimalFormat(d);
			}
		} else {
			// 没有小数,格式化为*.00
			return decimalFormat(d);
		}
	}

	public static String null2Length0(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}
}
