/*
 * Stores and reads booleans, strings and longs under string keys, all in one private preferences
 * file named "config".
 */
package www.thl.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储，所有值放在同一个 SharedPreferences 文件里
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		// getSharedPreferences returns the same instance for the same name within a process, so
		// every call here shares one in-memory cache.
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		// apply writes to disk asynchronously, but the in-memory map updates at once, so a read
		// right after sees the new value.
		getSp(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		// Reading a key that was stored with a different type throws ClassCastException.
		return getSp(context).getString(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	/**
	 * 清空所有保存的值
	 */
	public static void clearPreferences(Context context) {
		// Removes every key in the "config" file, whatever code wrote it.
		getSp(context).edit().clear().apply();
	}
}
