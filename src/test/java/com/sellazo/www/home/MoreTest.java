/*
 * Checks the more menu, both on the more tab of MainActivity and on the separate MoreActivity: the
 * web pages, the about and contact screens, cache clearing, the update check, and rating through
 * an app market. Clicks are read back as started intents from nextStarted, and dialogs are reached
 * through the Robolectric shadows. Market apps are made visible by registering them with the
 * shadow package manager before the rating button is pressed. moreTab() drains the intents the
 * main screen starts on its own, so each test reads only the ones its clicks cause.
 */
package com.sellazo.www.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellazo.www.AppConfig;
import com.sellazo.www.AppTest;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.homePage.MoreActivity;
import com.sellazo.www.ui.more.AboutUsActivity;
import com.sellazo.www.ui.more.CustomerContactActivity;
import com.sellazo.www.ui.more.NoticeListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MoreTest extends AppTest {

	/** The more tab of a newly started main screen. */
	private static MainActivity moreTab() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab_more).performClick();
		while (nextStarted() != null) {
		}
		return main;
	}

	@Test
	public void helpCentreAndCalculatorOpenThePlatformsPagesWithTheCookie() {
		// The test signs in first, because the page is expected to carry the session cookie.
		signIn("secret1");
		MainActivity main = moreTab();
		main.findViewById(R.id.bangzhuzhongxin).performClick();
		Intent help = nextStarted();
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(AppConfig.APP_URL + "/helps?from=app", help.getStringExtra("url"));
		assertEquals("帮助中心", help.getStringExtra("title"));
		main.findViewById(R.id.jisuanqi).performClick();
		Intent calculator = nextStarted();
		assertEquals(AppConfig.APP_URL + "/calculator", calculator.getStringExtra("url"));
		assertEquals("计算器", calculator.getStringExtra("title"));

		// Starting the help intent for real shows which URL the WebView loads and which cookie it
		// has.
		WebViewActivity page = start(WebViewActivity.class, help);
		assertTrue(shows(page, "帮助中心"));
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(AppConfig.APP_URL + "/helps?from=app", shadowOf(web).getLastLoadedUrl());
		// The cookie is looked up for the help path without its query string.
		assertTrue(CookieManager.getInstance().getCookie(AppConfig.APP_URL + "/helps").contains("SELLAZOSESS="));
	}

	@Test
	public void aboutUsShowsTheVersionAndCustomerContactDials() {
		MainActivity main = moreTab();
		main.findViewById(R.id.about_us).performClick();
		Intent about = nextStarted();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		AboutUsActivity aboutUs = start(AboutUsActivity.class, about);
		assertEquals("V1.0", ((TextView) aboutUs.findViewById(R.id.version_code)).getText().toString());

		main.findViewById(R.id.rlt_kefu).performClick();
		Intent contact = nextStarted();
		assertEquals(CustomerContactActivity.class.getName(), contact.getComponent().getClassName());
		CustomerContactActivity kefu = start(CustomerContactActivity.class, contact);
		// Dialling asks first; the confirm button starts the dial intent with the shown number and
		// closes the dialog.
		kefu.findViewById(R.id.llt_kefu).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing() && shows(ask.getWindow().getDecorView(), "是否呼叫：400-000-0000"));
		ask.findViewById(R.id.round_corner_dialog_confirm).performClick();
		Intent dial = nextStarted();
		// ACTION_DIAL opens the dialler with the number filled in; it places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		assertFalse(ask.isShowing());
	}

	@Test
	public void moreTabClearsTheCacheChecksForUpdatesAndRates() throws IOException {
		// The file is written before the more tab opens, so the cache size shown when the tab
		// opens is above zero.
		File junk = cacheFile();
		MainActivity main = moreTab();
		TextView size = (TextView) main.findViewById(R.id.cache_tv);
		assertFalse("0KB".equals(size.getText().toString()));
		main.findViewById(R.id.clear_cache_rl).performClick();
		// Clearing waits for the positive button of the confirmation dialog.
		confirm();
		assertEquals("0KB", size.getText().toString());
		assertFalse(junk.exists());

		main.findViewById(R.id.app_update).performClick();
		assertEquals("正在检测，请稍后", ShadowToast.getTextOfLatestToast());

		// No market: a toast; one market: straight to it; several: a choice.
		main.findViewById(R.id.pingfen).performClick();
		// No activity answers the market intent yet, so only a toast shows.
		assertEquals("暂无支持评分的应用市场", ShadowToast.getTextOfLatestToast());
		// This is the intent the rating button is expected to send; addMarket registers apps that
		// answer it.
		Intent marketView = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellazo.www"));
		addMarket(marketView, "com.tencent.android.qqdownloader", "应用宝");
		main.findViewById(R.id.pingfen).performClick();
		// With one market answering, it is started directly, with its package set on the intent.
		assertMarket(nextStarted(), "com.tencent.android.qqdownloader");
		addMarket(marketView, "com.qihoo.appstore", "360手机助手");
		main.findViewById(R.id.pingfen).performClick();
		// With two markets, nothing starts until one is picked in the choice dialog.
		assertNull(nextStarted());
		pick("360手机助手");
		assertMarket(nextStarted(), "com.qihoo.appstore");
	}

	@Test
	public void olderMoreScreenWorksWhenStarted() throws IOException {
		File junk = cacheFile();
		// This screen offers the same items plus the notice list and a back button.
		MoreActivity more = start(MoreActivity.class, null);
		assertTrue(shows(more, "当前版本：1.0"));
		more.findViewById(R.id.notice).performClick();
		assertEquals(NoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());
		more.findViewById(R.id.bangzhuzhongxin).performClick();
		assertEquals(AppConfig.APP_URL + "/helps?from=app", nextStarted().getStringExtra("url"));
		more.findViewById(R.id.about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());

		TextView size = (TextView) more.findViewById(R.id.cache_tv);
		assertFalse("0KB".equals(size.getText().toString()));
		more.findViewById(R.id.clear_cache_rl).performClick();
		confirm();
		assertEquals("0KB", size.getText().toString());
		assertFalse(junk.exists());

		more.findViewById(R.id.app_update).performClick();
		assertEquals("正在检测，请稍后", ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.pingfen).performClick();
		assertEquals("暂无支持评分的应用市场", ShadowToast.getTextOfLatestToast());
		Intent marketApps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellazo.www"));
		// This screen finds markets through the main action with the app-market category, so the
		// markets are registered for that intent instead; the data URI stays on it.
		marketApps.setAction(Intent.ACTION_MAIN);
		marketApps.addCategory(Intent.CATEGORY_APP_MARKET);
		addMarket(marketApps, "com.tencent.android.qqdownloader", "应用宝");
		addMarket(marketApps, "com.other.market", "别的市场");
		more.findViewById(R.id.pingfen).performClick();
		pick("应用宝");
		assertMarket(nextStarted(), "com.tencent.android.qqdownloader");

		more.findViewById(R.id.header_back).performClick();
		assertTrue(more.isFinishing());
	}

	/** A file of 3000 bytes in the app's cache folder. */
	private static File cacheFile() throws IOException {
		// 3000 zero bytes are enough for the cache size to read above 0KB; the file is gone once
		// clearing has run.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[3000]);
		}
		return f;
	}

	private static void confirm() {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Fails unless the latest alert dialog is the cache question.
		assertEquals("是否清空缓存?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the clearing finish and the size text update before the
		// caller checks it.
		ShadowLooper.idleMainLooper();
	}

	/** Picks a market in the choice dialog. */
	private static void pick(String label) {
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择应用市场", shadowOf(choice).getTitle().toString());
		CharSequence[] items = shadowOf(choice).getItems();
		// Clicks each item whose label equals the given one; with no match nothing is clicked, and
		// the caller finds no started intent.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(label)) shadowOf(choice).clickOnItem(i);
		}
	}

	private static void addMarket(Intent answers, String pkg, String label) {
		// The resolve info names the package and an activity in it; the label shown in the choice
		// dialog comes from nonLocalizedLabel.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Market";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		installed.applicationInfo = info.activityInfo.applicationInfo;
		// The package is installed as well as registered for the intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// Each call adds one more answer for the same intent, so two calls give a choice.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(answers, info);
	}

	private static void assertMarket(Intent started, String pkg) {
		// A started market intent must keep the view action and the details URI, and be pinned to
		// the chosen package.
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.sellazo.www", started.getDataString());
		assertEquals(pkg, started.getPackage());
	}
}
