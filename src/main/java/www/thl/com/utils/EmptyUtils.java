/*
 * Treats null and a zero-length sequence alike as empty; a string of spaces counts as content.
 */
package www.thl.com.utils;

public class EmptyUtils {

	/**
	 * null 或长度为 0 的字符串为空
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
