/*
 * Passes through to Context.getExternalCacheDir for the app's cache directory on external storage.
 */
package www.thl.com.utils;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

	/**
	 * 应用在外部存储上的缓存目录，没有外部存储时为 null
	 */
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
