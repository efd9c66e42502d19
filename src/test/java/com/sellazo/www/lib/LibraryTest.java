/*
 * Drives the account screen, a small screen built on the library's StateActivity, and the
 * library's static helpers under Robolectric, asserting only what the user would see or what gets
 * stored. The helpers find and inDialog walk a window's view tree for a shown TextView with exact
 * text, and account signs in and opens AccountManagementActivity, which most tests start from.
 * answer must be called after the click that asks for permissions: it drains every started intent,
 * keeps the last permission request and replays the system's reply. The app field is shared by
 * BaseConfiguration reads and by the shadow that records granted permissions.
 */
package com.sellazo.www.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellazo.www.AppTest;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.myAccount.AccountManagementActivity;
import com.sellazo.www.ui.myAccount.GesturePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.GregorianCalendar;

import www.thl.com.commonbase.activity.StateActivity;
import www.thl.com.ui.statemanager.StateListener;
import www.thl.com.utils.AESEncryptor;
import www.thl.com.utils.Arith;
import www.thl.com.utils.BasicUtils;
import www.thl.com.utils.DateUtil;
import www.thl.com.utils.ValidateUtil;

/** The maker's library (www.thl.com) as the app's screens use it. */
public class LibraryTest extends AppTest {
	/**
	 * The application context that BaseConfiguration reads from and whose shadow answer uses to
	 * record granted permissions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The shown view with exactly this text in the tree, or null. */
	private static View find(View root, String text) {
		// A hidden root cuts off its whole subtree, so text in a dismissed dialog or an inactive
		// state view is not found.
		if (!root.isShown()) return null;
		// The match is on the whole text, so a view whose text merely contains the wanted text
		// does not count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			// Depth-first in child order, so when several shown views carry the text, the first
			// one reached is returned.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	private static View inDialog(Dialog d, String text) {
		// Searches the dialog's whole window, so title, message and buttons laid out by the dialog
		// are all reachable.
		return find(d.getWindow().getDecorView(), text);
	}

	private AccountManagementActivity account() {
		// Signing in first means the stored password and the login state exist before the screen
		// is created; the later checks against "secret1" rely on this password.
		signIn("secret1");
		return start(AccountManagementActivity.class, null);
	}

	@Test
	public void storedPasswordIsEncryptedAndReadBack() {
		AccountManagementActivity a = account();
		String stored = new BaseConfiguration(app).get("userPassword");
		// The stored form must differ from the typed password, and decrypting it under the key
		// string "another.package" must yield null.
		assertNotEquals("secret1", stored);
		assertNull(AESEncryptor.decrypt("another.package", stored));

		// Setting a gesture asks for the login password, compared with the decrypted stored one.
		a.findViewById(R.id.shoushi_close).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The field comes from the library dialog's own layout, so it is looked up by the
		// library's resource id.
		EditText input = d.findViewById(www.thl.com.commonbasemonbase.R.id.thl_et_input);
		input.setText("secret2");
		inDialog(d, "确认").performClick();
		// A wrong password shows a toast and leaves the dialog open for another try.
		assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		input.setText("secret1");
		inDialog(d, "确认").performClick();
		// The right password closes the dialog, and only then is the gesture screen started.
		assertFalse(d.isShowing());
		assertEquals(GesturePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * Answers the permission question the screen asked last, as the system does: the names given
	 * are granted, the others denied. Returns the names that were asked for, or null.
	 */
	private String[] answer(Activity a, String... grant) {
		Intent asked = null;
		// Every started intent is consumed here, not only permission requests, so anything queued
		// before the call is gone afterwards.
		for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
			if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) asked = i;
		}
		// Null means the screen started no permission request since the last drain.
		if (asked == null) return null;
		// The results array is built index by index against these names, in the order the request
		// listed them.
		String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		int[] results = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// For example, names {read, write} with grant {read} give {GRANTED, DENIED}.
			results[i] = Arrays.asList(grant).contains(names[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		// Granting in the shadow application makes later permission checks see these names as
		// held, which is why a later request asks only for what is still missing.
		shadowOf(app).grantPermissions(grant);
		// Delivered as the result of the same request intent, so the screen's permission callback
		// runs with these names and results.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
		return names;
	}

	@Test
	public void permissionAnswerCallsGrantedOrDenied() {
		AccountManagementActivity a = account();
		String read = Manifest.permission.READ_EXTERNAL_STORAGE;
		String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		// Opening the screen asks for four permissions; answering with no grants denies all four
		// and clears that request out of the way.
		assertEquals(4, answer(a).length);

		a.findViewById(R.id.usericon).performClick();
		// The first tap asks for both storage permissions; granting only read makes the screen
		// show its denial dialog.
		assertArrayEquals(new String[]{read, write}, answer(a, read));
		Dialog denied = ShadowDialog.getLatestDialog();
		assertNotNull(inDialog(denied, "为正常使用，请在设置中允许使用相关权限"));
		// A ComonDialog given one button shows that one only, and it closes the dialog.
		assertNull(inDialog(denied, "确定"));
		// The only button closes the dialog by itself.
		inDialog(denied, "确认").performClick();
		assertFalse(denied.isShowing());

		// Only the one still missing is asked for; granting it gives the picture choice.
		a.findViewById(R.id.usericon).performClick();
		// Read is already granted from the first answer, so only write is requested here.
		assertArrayEquals(new String[]{write}, answer(a, write));
		Dialog choice = ShadowDialog.getLatestDialog();
		assertNotNull(inDialog(choice, "选择图片"));
		choice.dismiss();

		// With everything granted nothing is asked and the choice comes at once.
		a.findViewById(R.id.usericon).performClick();
		// With both granted no request is started, so answer returns null and the picture choice
		// opens at once.
		assertNull(answer(a));
		assertNotNull(inDialog(ShadowDialog.getLatestDialog(), "相册"));
	}

	@Test
	public void comonDialogButtonsRunTheirActionAndClose() {
		AccountManagementActivity a = account();
		a.findViewById(R.id.quit_account).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(inDialog(d, "退出登录?"));
		assertNotNull(inDialog(d, "是否确认退出登录"));
		// Cancelling only closes the dialog and leaves the user signed in.
		inDialog(d, "取消").performClick();
		assertFalse(d.isShowing());
		assertTrue(BLUser.getInstance().isLogin());

		a.findViewById(R.id.quit_account).performClick();
		// The same Dialog object is showing again, so the screen keeps one instance and reuses it
		// on each tap.
		assertTrue(d.isShowing());
		// Confirming signs out and starts MainActivity with return_main set to 1.
		inDialog(d, "确定").performClick();
		assertFalse(d.isShowing());
		assertFalse(BLUser.getInstance().isLogin());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("return_main", 0));
	}

	/** A screen on the library's StateActivity (no screen of the app uses it yet). */
	public static class StateScreen extends StateActivity {
		/**
		 * Counts taps that reach the error listener, read back by the state test.
		 */
		int retries;

		@Override
		protected void onCreate(Bundle b) {
			// Set before super.onCreate so the theme is in place when the base class builds its
			// views.
			setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
			super.onCreate(b);
		}

		@Override
		protected int initLayout() {
			// Borrows the library's splash layout; its imageview_splash is used as the content the
			// states cover.
			return www.thl.com.commonbasemonbase.R.layout.activity_splash;
		}

		@Override
		protected void initView() {
		}

		@Override
		protected StateListener.OnClickListener getErrorListener() {
			// Each tap on a retry view adds one.
			return v -> retries++;
		}
	}

	@Test
	public void stateManagerShowsOneStateAtATime() {
		// setup runs create, start and resume, so views are attached and isShown can be true.
		StateScreen a = Robolectric.buildActivity(StateScreen.class).setup().get();
		View root = a.getWindow().getDecorView();
		View content = a.findViewById(www.thl.com.commonbasemonbase.R.id.imageview_splash);
		assertTrue(content.isShown());
		// Each show call replaces the state shown before it; while any state is shown the content
		// is hidden.
		a.showLoading();
		assertNotNull(find(root, "加载中..."));
		assertFalse(content.isShown());
		a.showError();
		assertNull(find(root, "加载中..."));
		((View) find(root, "加载失败，点击重试").getParent()).performClick();
		// One tap on the error view's parent reaches getErrorListener's listener exactly once.
		assertEquals(1, a.retries);
		a.showNetError();
		// Switching from error to network error hides the first message.
		assertNull(find(root, "加载失败，点击重试"));
		assertNotNull(find(root, "网络异常，点击重试"));
		a.showEmpty();
		assertNotNull(find(root, "暂无数据"));
		a.showContent();
		// showContent brings the content back and hides the empty view.
		assertTrue(content.isShown());
		assertNull(find(root, "暂无数据"));
	}

	@Test
	public void arithGivesExactDecimalResults() {
		// Plain double sums give 0.30000000000000004 here; Arith must return exactly 0.3.
		assertEquals(0.3, Arith.add(0.1, 0.2), 0);
		assertEquals(0.1, Arith.sub(1.0, 0.9), 0);
		assertEquals(3.3, Arith.mul(3, 1.1), 0);
		// Division is cut at ten decimal places: 10 / 3 gives 3.3333333333.
		assertEquals(3.3333333333, Arith.div(10, 3), 0);
		// Withdrawal fee: flat 2 plus 0.5% of what is above 100, of 300; per mille of the rate.
		assertEquals(3.0, Arith.add(2, Arith.mul(Arith.sub(300, 100), 0.005)), 0);
		// 0.005 * 1000 = 5.0, the rate shown per mille, printed with its trailing ".0".
		assertEquals("5.0", String.valueOf(Arith.mul(Double.valueOf("0.005"), 1000.0)));
		// Expected profit: 3 shares of 1000.1 at 8.8% a year less 10% fee, for 6 months.
		double profit = Arith.mul(Arith.mul(Arith.mul(3, 1000.1), Arith.div(8.8, 100)), Arith.sub(1.0, 0.1));
		// 237.62376 * 6 = 1425.74256, divided by 12 gives 118.81188 for half a year.
		assertEquals(118.81188, Arith.div(Arith.mul(profit, 6), 12), 0);
		// Purchase limit in ten thousands, cut to two places: 123456 -> "12.34".
		double wan = Arith.div(123456, 10000);
		// 123456 / 10000 = 12.3456; times 100 floors to 1234, divided by 100 gives 12.34.
		assertEquals("12.34", BasicUtils.doubleTrans(Arith.div(Math.floor(wan * 100), 100)));
		// doubleTrans drops ".0" from whole numbers, so 500.0 prints as "500".
		assertEquals("500", BasicUtils.doubleTrans(500.0));
		// Share counts are whole numbers only.
		assertTrue(Arith.isNumeric("12"));
		assertFalse(Arith.isNumeric("1.5"));
		assertFalse(Arith.isNumeric("-1"));
		assertFalse(Arith.isNumeric(""));
	}

	@Test
	public void validateUtilAcceptsAndRefusesAsTheFormsNeed() {
		for (String ok : new String[]{"13812345678", "15000000000", "19912345678"}) {
			assertTrue(ok, ValidateUtil.isMobileSimple(ok));
		}
		// Refused: second digit 2, ten or twelve digits, a letter, a leading space and the empty
		// string.
		for (String bad : new String[]{"12812345678", "1381234567", "138123456789", "1381234567a", " 13812345678", ""}) {
			assertFalse(bad, ValidateUtil.isMobileSimple(bad));
		}
		assertTrue(ValidateUtil.isEmail("a.b_c@qq.com"));
		assertTrue(ValidateUtil.isEmail("user@mail.sellazo.com.cn"));
		for (String bad : new String[]{"a.b@qq", "ab.qq.com", "a b@qq.com", "a@@qq.com", ""}) {
			assertFalse(bad, ValidateUtil.isEmail(bad));
		}
		// Sixteen and nineteen digits pass; fifteen, twenty and digits broken by spaces are
		// refused.
		assertTrue(ValidateUtil.isBankNumber("6222021234567890"));
		assertTrue(ValidateUtil.isBankNumber("6222021234567890123"));
		assertFalse(ValidateUtil.isBankNumber("622202123456789"));
		assertFalse(ValidateUtil.isBankNumber("62220212345678901234"));
		assertFalse(ValidateUtil.isBankNumber("6222 0212 3456 7890"));
	}

	@Test
	public void dateUtilFormatsAndParsesServerTimes() {
		// Calendar months start at 0, so month 2 is the one printed as "03".
		long time = new GregorianCalendar(2017, 2, 5, 9, 7, 0).getTimeInMillis();
		assertEquals("2017-03-05", DateUtil.parseLongToDate10(time));
		assertEquals("09:07", DateUtil.parseLongToDate30(time));
		assertEquals(time, DateUtil.parseDate("2017-03-05 09:07:00").getTime());
		// A date alone parses to midnight of that day.
		assertEquals(new GregorianCalendar(2017, 2, 5).getTimeInMillis(), DateUtil.parseDate("2017-03-05").getTime());
		// A text in neither accepted pattern yields null rather than throwing.
		assertNull(DateUtil.parseDate("5.3.2017"));
	}
}
