/*
 * Shows short or long toasts through the application context, so a caller needs no Activity.
 */
package www.thl.com.utils;

import android.widget.Toast;

import www.thl.com.commonbase.BaseApplication;

/**
 * 以应用的 Context 显示 Toast，可在任何页面调用
 */
public class ToastUtils {

	public static void showShort(CharSequence message) {
		// Toast.makeText needs a thread with a Looper, in practice the main thread.
		Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(CharSequence message) {
		Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG).show();
	}
}
