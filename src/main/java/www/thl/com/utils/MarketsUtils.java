package www.thl.com.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场：找出已安装的应用市场，打开本应用在市场中的详情页（评分）
 */
public class MarketsUtils {

	/**
	 * 已安装的、能打开 market://details 的应用市场包名
	 */
	public static ArrayList<String> filterInstalledPkgs(Context context) {
		ArrayList<String> pkgs = new ArrayList<>();
		// The link uses this app's own id, but only the set of apps that can handle it matters
		// here.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (infos == null) {
			return pkgs;
		}
		for (ResolveInfo info : infos) {
			String pkgName = info.activityInfo.packageName;
			// One store may register several matching activities; the contains check keeps one
			// entry per package, in the order the system listed them.
			if (!pkgs.contains(pkgName)) {
				pkgs.add(pkgName);
			}
		}
		return pkgs;
	}

	/**
	 * 包名对应的应用名称，取不到时返回包名
	 */
	public static String getProgramNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	/**
	 * 在应用市场 marketPkg 中打开 appPkg 的详情页；marketPkg 为空时由系统选择
	 */
	public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
		if (TextUtils.isEmpty(appPkg)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
		if (!TextUtils.isEmpty(marketPkg)) {
			// If the pinned package cannot handle the link, startActivity throws
			// ActivityNotFoundException, which is caught below.
			intent.setPackage(marketPkg);
		}
		// NEW_TASK lets the launch work when context is not an Activity, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app handles the link, the launch is dropped after printing the stack trace,
			// and the caller gets no signal.
			e.printStackTrace();
		}
	}
}
