/*
 * Reads the app's own version name from the package manager and returns an empty string when the
 * name is unset or the lookup fails.
 */
package www.thl.com.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtil {

	/**
	 * 当前应用的版本名（清单中的 versionName），取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
