/*
 * Checks mobile numbers, bank card numbers and e-mail addresses against fixed patterns; null
 * always counts as invalid.
 */
package www.thl.com.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

	/**
	 * 手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 银行卡号：16 至 19 位数字
	 */
	private static final Pattern BANK_NUMBER = Pattern.compile("^\\d{16,19}$");

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isMobileSimple(String mobile) {
		return mobile != null && MOBILE_SIMPLE.matcher(mobile).matches();
	}

	public static boolean isBankNumber(String bankNumber) {
		// Digits only, with no spaces or dashes, so a number typed in groups of four fails.
		return bankNumber != null && BANK_NUMBER.matcher(bankNumber).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
