/*
 * Drives the account screens end to end against the in-process server. Most tests sign in a fresh
 * user, open a screen, type into its fields and tap its buttons. They then check toasts, dialogs,
 * started activities and the user record the server holds. Fields on User are set directly to
 * shape what the app loads, and read back to confirm what the app sent. The helpers at the end
 * follow started activities, fill in fields and find text in dialogs.
 */
package com.sellazo.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.standin.StandInServer.User;
import com.sellazo.www.AppTest;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.homePage.register.ConfirmedSucceedActivity;
import com.sellazo.www.ui.myAccount.AccountManagementActivity;
import com.sellazo.www.ui.myAccount.ActivitySelectCity2;
import com.sellazo.www.ui.myAccount.ActivitySentEmail;
import com.sellazo.www.ui.myAccount.ChangeLoginKeyActivity;
import com.sellazo.www.ui.myAccount.ChangeTradeKeyActivity;
import com.sellazo.www.ui.myAccount.EmailVerifyActivity;
import com.sellazo.www.ui.myAccount.UserCShimingActivity;
import com.sellazo.www.ui.myAccount.changepass.ChangeTKOneActivity;
import com.sellazo.www.ui.myAccount.changepass.ChangeTKStateActivity;
import com.sellazo.www.ui.myAccount.changepass.ChangeTKThreeActivity;
import com.sellazo.www.ui.myAccount.changepass.ChangeTKTwoActivity;
import com.sellazo.www.ui.myAccount.charge.SelectCityActivity;
import com.sellazo.www.ui.myAccount.stationLetter.StationLettertActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

/**
 * My account: overview, account management, real name, passwords, e-mail, station letters and
 * the city pickers.
 */
public class AccountTest extends AppTest {

	/**
	 * Covers the account tab: a balance shown with two decimals, pull-to-refresh picking up a
	 * changed balance, and a daily check-in that awards points only once.
	 */
	@Test
	public void overviewShowsBalancesRefreshesAndChecksIn() {
		User u = signIn("pass123");
		// The server holds 1234.5, and the screen must show "1234.50", so this checks the
		// two-place formatting.
		u.balance = new BigDecimal("1234.5");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab_account).performClick();
		View root = main.getSupportFragmentManager().findFragmentByTag("account").getView();
		TextView available = root.findViewById(R.id.money_available);
		// The overview loads in the background, so await runs the looper until the text arrives.
		await(() -> available.getText().toString().equals("1234.50"));
		assertTrue(shows(root, u.username));
		assertTrue(shows(root, "安全中心"));
		// the menu and the letters icon lead on
		((GridView) root.findViewById(R.id.gridView)).performItemClick(null, 7, 7);
		follow(AccountManagementActivity.class);
		root.findViewById(R.id.station_letter).performClick();
		follow(StationLettertActivity.class);

		// The balance changes on the server after the first load, so only a reload can show
		// 2000.00.
		u.balance = new BigDecimal("2000");
		// the fragment's view is its SmartRefreshLayout (the <fragment> tag gave it its own id)
		((SmartRefreshLayout) root).autoRefresh();
		await(() -> available.getText().toString().equals("2000.00"));
		assertEquals("已刷新", ShadowToast.getTextOfLatestToast());

		root.findViewById(R.id.tv_sign).performClick();
		await(() -> dialogShows("签到成功"));
		// One check-in leaves the user with 10 points.
		assertEquals(10, u.points);
		// Signed today: once the overview has reloaded, the button sends nothing more.
		View sign = root.findViewById(R.id.tv_sign);
		await(() -> shadowOf(sign.getBackground()).getCreatedFromResId() == R.drawable.img_unsign);
		// reset clears the recorded dialogs, so the null check below sees only dialogs from the
		// second tap.
		ShadowDialog.reset();
		root.findViewById(R.id.tv_sign).performClick();
		// No new dialog and unchanged points show the second tap reached nothing.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(10, u.points);
	}

	/**
	 * Covers account management: it shows the user's phone, name, ID number, e-mail binding prompt
	 * and today's date, uploads a cropped gallery image, and signs out back to the main screen.
	 */
	@Test
	public void accountManagementShowsDataUploadsAvatarAndSignsOut() throws Exception {
		User u = signIn("pass123");
		u.realName = "王五";
		u.idCard = "110101199001011234";
		// Storage permissions are granted first, so the avatar flow goes straight to the gallery
		// instead of a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AccountManagementActivity a = start(AccountManagementActivity.class, null);
		await(() -> shows(a, u.phone));
		assertTrue(shows(a, u.username));
		assertTrue(shows(a, "110101199001011234"));
		assertTrue(shows(a, "马上绑定"));
		// Today's date in ISO form is expected somewhere on the screen.
		assertTrue(shows(a, java.time.LocalDate.now().toString()));

		// avatar: from the gallery, cropped, uploaded as multipart
		a.findViewById(R.id.usericon).performClick();
		clickText(ShadowDialog.getLatestDialog(), "相册");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		// A content Uri is fed back as the picker's result, which makes the screen start the crop
		// request.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request names its output file in the "output" extra. No cropper runs, so the
		// test writes a small file there as the cropped image.
		Uri output = crop.getParcelableExtra("output");
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the multipart upload, the server stores an avatar path that contains the user's
		// id.
		assertTrue(u.avatar.contains("/img/avatar_" + u.id));

		a.findViewById(R.id.quit_account).performClick();
		clickText(ShadowDialog.getLatestDialog(), "确定");
		// Confirming sign-out clears the login state before MainActivity is started.
		assertFalse(BLUser.getInstance().isLogin());
		Intent main = follow(MainActivity.class);
		// The main screen is reached with return_main set to 1.
		assertEquals(1, main.getIntExtra("return_main", 0));
	}

	/**
	 * The real-name form rejects an empty name, an empty ID and a short ID, then saves a name with
	 * an 18-character ID ending in X.
	 */
	@Test
	public void realNameChecksNameAndIdNumber() {
		User u = signIn("pass123");
		UserCShimingActivity a = start(UserCShimingActivity.class, null);
		a.findViewById(R.id.tijiao).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.name, "李四");
		a.findViewById(R.id.tijiao).performClick();
		assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.number, "1101011990");
		a.findViewById(R.id.tijiao).performClick();
		// This refusal arrives after a delay, unlike the empty-field toasts asserted right after
		// their clicks, so it is awaited.
		await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The refused ID stored nothing on the server.
		assertNull(u.realName);

		type(a, R.id.number, "11010119900101123X");
		a.findViewById(R.id.tijiao).performClick();
		follow(ConfirmedSucceedActivity.class);
		// Success opens the confirmation screen and closes the form.
		assertTrue(a.isFinishing());
		assertEquals("李四", u.realName);
		assertEquals("11010119900101123X", u.idCard);
	}

	/**
	 * A mismatched confirmation is refused on the spot. Matching passwords change the server's
	 * password, sign the user out, open login and finish with result code 100.
	 */
	@Test
	public void changeLoginPasswordSignsOut() {
		User u = signIn("pass123");
		ChangeLoginKeyActivity a = start(ChangeLoginKeyActivity.class, null);
		type(a, R.id.yuanmima, "pass123");
		type(a, R.id.textPassword, "newpass1");
		type(a, R.id.querenxinmima, "newpass2");
		a.findViewById(R.id.tijiao).performClick();
		// Asserted right after the click, so this check runs without waiting on the server.
		assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.querenxinmima, "newpass1");
		a.findViewById(R.id.tijiao).performClick();
		follow(LoginActivity.class);
		assertEquals("newpass1", u.password);
		assertFalse(BLUser.getInstance().isLogin());
		assertEquals(100, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/**
	 * Changes the trade password with the old one, then resets it without the old one through name
	 * and ID, an SMS code, and a new password.
	 */
	@Test
	public void changeTradePasswordThenResetItInThreeSteps() {
		User u = signIn("pass123");
		u.realName = "赵六";
		u.idCard = "110101199002021111";
		u.tradePassword = "trade123";
		ChangeTradeKeyActivity a = start(ChangeTradeKeyActivity.class, null);
		type(a, R.id.yuanmima, "trade123");
		type(a, R.id.xinmima, "trade456");
		type(a, R.id.querenxinmima, "trade456");
		a.findViewById(R.id.tijiao).performClick();
		// The screen closes itself once the server accepts the change.
		await(a::isFinishing);
		assertEquals("trade456", u.tradePassword);

		// forgotten: name and ID, then the phone's code, then the new password
		ChangeTradeKeyActivity b = start(ChangeTradeKeyActivity.class, null);
		b.findViewById(R.id.tv_chongzhi).performClick();
		// follow only returns the recorded intent; start then launches that screen with it, so
		// each step of the reset runs on a real activity.
		ChangeTKOneActivity one = start(ChangeTKOneActivity.class, follow(ChangeTKOneActivity.class));
		type(one, R.id.name, "赵六");
		type(one, R.id.number, "110101199002021111");
		one.findViewById(R.id.tijiao).performClick();
		ChangeTKTwoActivity two = start(ChangeTKTwoActivity.class, follow(ChangeTKTwoActivity.class));
		type(two, R.id.phone, u.phone);
		two.findViewById(R.id.getVCode).performClick();
		await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps the last SMS code for each phone, and the test reads it from there
		// instead of from a message.
		type(two, R.id.phone_verify_code, server.smsCodes.get(u.phone));
		two.findViewById(R.id.ok).performClick();
		ChangeTKThreeActivity three = start(ChangeTKThreeActivity.class, follow(ChangeTKThreeActivity.class));
		type(three, R.id.xinmima, "trade789");
		type(three, R.id.querenxinmima, "trade789");
		three.findViewById(R.id.tijiao).performClick();
		// The final screen only needs to open; the new trade password is then checked on the
		// server.
		start(ChangeTKStateActivity.class, follow(ChangeTKStateActivity.class));
		assertEquals("trade789", u.tradePassword);
	}

	/**
	 * Wrong old passwords and a wrong ID number are refused, and the server data and the open
	 * screens stay as they were.
	 */
	@Test
	public void refusedPasswordChanges() {
		User u = signIn("pass123");
		u.tradePassword = "trade123";
		ChangeLoginKeyActivity login = start(ChangeLoginKeyActivity.class, null);
		type(login, R.id.yuanmima, "wrong12");
		type(login, R.id.textPassword, "newpass1");
		type(login, R.id.querenxinmima, "newpass1");
		login.findViewById(R.id.tijiao).performClick();
		await(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("pass123", u.password);
		// After the refusal, the login-password screen stays open so the user can retry.
		assertFalse(login.isFinishing());

		ChangeTradeKeyActivity trade = start(ChangeTradeKeyActivity.class, null);
		type(trade, R.id.yuanmima, "wrong12");
		type(trade, R.id.xinmima, "trade456");
		type(trade, R.id.querenxinmima, "trade456");
		trade.findViewById(R.id.tijiao).performClick();
		await(() -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("trade123", u.tradePassword);

		// the reset refuses a name and ID that are not the user's
		u.realName = "赵六";
		u.idCard = "110101199002021111";
		ChangeTKOneActivity one = start(ChangeTKOneActivity.class, null);
		type(one, R.id.name, "赵六");
		// The number matches the stored ID except for its last four digits.
		type(one, R.id.number, "110101199002029999");
		one.findViewById(R.id.tijiao).performClick();
		await(() -> "姓名或身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(one.isFinishing());
	}

	/**
	 * "user@example" lacks a dotted ending and is refused at once. A full address is saved on the
	 * server, opens the sent-mail screen and closes the form.
	 */
	@Test
	public void bindEmail() {
		User u = signIn("pass123");
		EmailVerifyActivity a = start(EmailVerifyActivity.class, null);
		type(a, R.id.email, "user@example");
		a.findViewById(R.id.btnSendEmail).performClick();
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		type(a, R.id.email, "user@example.com");
		a.findViewById(R.id.btnSendEmail).performClick();
		start(ActivitySentEmail.class, follow(ActivitySentEmail.class));
		assertTrue(a.isFinishing());
		assertEquals("user@example.com", u.email);
	}

	/**
	 * Loads two letters, opens row 1 to show its text and mark it read, then marks every letter
	 * read.
	 */
	@Test
	public void stationLettersListReadAndMarkAllRead() {
		signIn("pass123");
		StationLettertActivity a = start(StationLettertActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 2);
		// getView builds a row straight from the adapter, so its text can be checked without
		// laying out the list.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(shows(row, "欢迎加入玉见你"));
		assertTrue(shows(row, "未读"));
		// The same row view is passed to the click, so the opened text and the read mark appear on
		// that view.
		list.performItemClick(row, 1, 1);
		assertTrue(shows(row, "感谢您注册玉见你"));
		await(() -> shows(row, "已读"));

		a.findViewById(R.id.header_right_btn).performClick();
		await(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()));
		// After marking all letters read, the list reloads and row 0 also shows as read.
		await(() -> list.getAdapter().getCount() == 2
				&& shows(list.getAdapter().getView(0, null, list), "已读"));
	}

	/**
	 * Both picker screens run the same flow: a province list, then that province's cities. Each
	 * finishes with result code 1000 and returns the province and city names and ids.
	 */
	@Test
	public void cityPickersReturnProvinceAndCity() {
		// No sign-in here; the pickers load their lists without a user.
		for (Class<? extends Activity> type : java.util.Arrays.asList(SelectCityActivity.class, ActivitySelectCity2.class)) {
			Activity a = start(type, null);
			ListView list = (ListView) a.findViewById(R.id.listview);
			await(() -> list.getAdapter().getCount() > 0
					&& shows(list.getAdapter().getView(0, null, list), "广东省"));
			list.performItemClick(null, 0, 0);
			assertTrue(shows(a, "选择开户行城市"));
			await(() -> shows(list.getAdapter().getView(0, null, list), "广州市"));
			// Tapping the first city completes the choice and closes the screen.
			list.performItemClick(null, 0, 0);
			assertTrue(a.isFinishing());
			assertEquals(1000, shadowOf(a).getResultCode());
			Intent r = shadowOf(a).getResultIntent();
			assertEquals("广东省", r.getStringExtra("provinceName"));
			assertEquals("广州市", r.getStringExtra("cityName"));
			assertEquals("44", r.getStringExtra("shengid"));
			assertEquals("4401", r.getStringExtra("shiid"));
		}
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** Waits for the app to start an activity of the type and returns its intent. */
	static Intent follow(Class<? extends Activity> type) {
		// A one-element array lets the lambda hand back the intent, because captured locals must
		// be effectively final.
		Intent[] found = new Intent[1];
		await(() -> {
			Intent i;
			// Each started intent of another type is consumed and dropped during the search, so
			// later calls will not see it.
			while ((i = nextStarted()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// If await runs out of time it fails, so found[0] is set whenever this line is reached.
		return found[0];
	}

	/**
	 * setText replaces the field's whole content and fires its text watchers, as typing would.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean dialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, and only while it is showing.
		return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
	}

	/** Clicks the view in the dialog whose text is the one given. */
	static void clickText(Dialog d, String text) {
		// find needs the exact text, unlike shows, which accepts any text that contains it.
		View v = find(d.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no " + text + " in the dialog");
		v.performClick();
	}

	private static View find(View root, String text) {
		// Depth-first, and it returns the first match whether or not that view is visible.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}
}
