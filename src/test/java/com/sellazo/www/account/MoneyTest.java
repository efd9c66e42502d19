/*
 * Drives the account screens' money flows against the server object from AppTest: recharge with
 * real-name entry and card binding on the first try, changing the card's reserved phone,
 * unbinding, withdrawal, and the amount, fee and refusal rules. Each test builds a signed-in user
 * through user() and sets fields on its server record directly. It then taps views and hands each
 * started activity's intent from follow() to start(), in the order the app opens those screens.
 * Results are read back from the screens and from the same User object, whose fields the server
 * changes. withdrawal() and recharge() fetch the pre-screen data through UserProvider, so those
 * screens open without the account-tab tap that would lead to them.
 */
package com.sellazo.www.account;

import static com.sellazo.www.account.AccountTest.clickText;
import static com.sellazo.www.account.AccountTest.dialogShows;
import static com.sellazo.www.account.AccountTest.follow;
import static com.sellazo.www.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellazo.standin.StandInServer.User;
import com.sellazo.www.AppTest;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.myAccount.AccountManagementActivity;
import com.sellazo.www.ui.myAccount.MyAccountFragment;
import com.sellazo.www.ui.myAccount.WithdrawalActivity;
import com.sellazo.www.ui.myAccount.WithdrawalSuccessActivity;
import com.sellazo.www.ui.myAccount.charge.ChangePhoneActivity;
import com.sellazo.www.ui.myAccount.charge.RechargeActivity;
import com.sellazo.www.ui.myAccount.charge.RechargeSuccessfullyActivity;
import com.sellazo.www.ui.myAccount.charge.ShimingActivity;
import com.sellazo.www.ui.myAccount.charge.WebViewActivity;
import com.sellazo.www.ui.myAccount.tieup.TieUpOneActivity;
import com.sellazo.www.ui.myAccount.tieup.TieUpStateActivity;
import com.sellazo.www.ui.myAccount.tieup.TieUpTwoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * My account's money: recharge (binding the card on the first one), the bank card, withdraw, and
 * the rules and refusals they rest on.
 */
public class MoneyTest extends AppTest {
	/**
	 * Used as the bound or typed card throughout; its last four digits, 0123, are the tail the
	 * screens show.
	 */
	private static final String CARD = "6222021234567890123";

	@Test
	public void rechargeBindsTheCardIsUnpaidUnlessTheBankPaysThenGoesOnToTheBanksPage() {
		User u = user(null);
		// With the real name cleared, the recharge tap goes to the real-name screen first; 300 is
		// the balance the unpaid recharge must leave as it is.
		u.realName = null;
		u.balance = new BigDecimal("300");
		View account = account(u);
		// Tools.lastClickTime is read through the class, so it is static and outlives earlier taps
		// in the run; it is zeroed before each throttled tap in these tests.
		MyAccountFragment.Tools.lastClickTime = 0;
		account.findViewById(R.id.recharge).performClick();
		// the real name first, then on into recharging
		ShimingActivity shiming = start(ShimingActivity.class, follow(ShimingActivity.class));
		type(shiming, R.id.name, "张三");
		type(shiming, R.id.number, "110101199001011234");
		shiming.findViewById(R.id.tijiao).performClick();
		WebViewActivity notice = start(WebViewActivity.class, follow(WebViewActivity.class));
		// The notice page is loaded from the server's base address, so the test compares the exact
		// URL the web view last loaded.
		assertEquals(server.base() + "/rechargeNotice", shadowOf((WebView) notice.findViewById(R.id.html1)).getLastLoadedUrl());
		notice.findViewById(R.id.jixu).performClick();

		// the stand-in bank takes no money: the card is bound, the balance stays
		RechargeActivity r = start(RechargeActivity.class, follow(RechargeActivity.class));
		type(r, R.id.et_chongzhijiner, "500");
		type(r, R.id.et_idcard_number, CARD);
		// The bank name is awaited rather than asserted at once, because it shows up only after
		// the typed card number has been looked up.
		await(() -> shows(r, "工商银行"));
		type(r, R.id.et_phone, u.phone);
		r.findViewById(R.id.btn_reg).performClick();
		// The confirm dialog must name the phone the code was sent to; server.smsCodes keys the
		// code by that phone.
		await(() -> dialogShows("确认充值") && dialogShows(u.phone));
		// six digits fill the boxes and submit
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.thl_et_code)).setText(server.smsCodes.get(u.phone));
		await(() -> "充值未完成：银行未扣款，账户余额不变".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open after the unpaid recharge, and the checks below show that the card
		// and the real name were still saved while the balance stayed at 300.
		assertFalse(r.isFinishing());
		assertEquals(0, new BigDecimal("300").compareTo(u.balance));
		assertEquals(CARD, u.bankCard);
		assertEquals("张三", u.realName);

		// once the test makes the bank pay, the bound card's recharge succeeds
		server.letRechargesPay(u);
		// The screen is reopened through recharge(), and the card is now bound, so only the amount
		// is typed.
		RechargeActivity paid = recharge();
		type(paid, R.id.et_chongzhijiner, "500");
		paid.findViewById(R.id.btn_reg).performClick();
		await(() -> dialogShows("确认充值"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.thl_et_code)).setText(server.smsCodes.get(u.phone));
		RechargeSuccessfullyActivity done = start(RechargeSuccessfullyActivity.class, follow(RechargeSuccessfullyActivity.class));
		assertTrue(shows(done, "500.00"));
		// The tail 0123 is the last four digits of CARD.
		assertTrue(shows(done, "工商银行(尾号0123)"));
		assertEquals(0, new BigDecimal("800").compareTo(u.balance));

		// again, where the platform recharges on the bank's page
		JsonObject settings = server.data.getAsJsonObject("account").getAsJsonObject("recharge");
		settings.addProperty("is_wap_recharge", "1");
		try {
			done.findViewById(R.id.buy_again_btn).performClick();
			WebViewActivity notice2 = start(WebViewActivity.class, follow(WebViewActivity.class));
			notice2.findViewById(R.id.jixu).performClick();
			Intent page = follow(com.sellazo.www.ui.WebViewActivity.class);
			com.sellazo.www.ui.WebViewActivity bank = start(com.sellazo.www.ui.WebViewActivity.class, page);
			assertEquals(server.base() + "/bankRecharge", shadowOf((WebView) bank.findViewById(R.id.webview)).getLastLoadedUrl());
		} finally {
			settings.addProperty("is_wap_recharge", "0");
		}
	}

	@Test
	public void changeTheCardsReservedPhoneThenUnbindTheCard() {
		User u = user(CARD);
		// The screen is opened with no intent; it loads the bound card itself and shows the number
		// in full, as the awaited text shows.
		AccountManagementActivity m = start(AccountManagementActivity.class, null);
		await(() -> shows(m, "尾号（" + CARD + ")"));

		// the reserved phone, as the recharge screen's link opens it
		ChangePhoneActivity c = start(ChangePhoneActivity.class, null);
		String phone = newPhone();
		type(c, R.id.new_phone, phone);
		// The code goes to the new phone, so the verification code typed below is read from
		// smsCodes under the new number.
		c.findViewById(R.id.getVCode).performClick();
		await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(c, R.id.old_phone, u.phone);
		type(c, R.id.phone_verify_code, server.smsCodes.get(phone));
		c.findViewById(R.id.ok).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.thl_et_input)).setText("trade123");
		// The dialog takes the trade password that user() set, and confirming it sends the change.
		clickText(ShadowDialog.getLatestDialog(), "确认");
		// follow() takes the web page the change opens, and after it the change screen is
		// finishing.
		follow(WebViewActivity.class);
		assertTrue(c.isFinishing());

		// unbind: name and ID, then card, reserved phone, code and trade password
		m.findViewById(R.id.entrance7).performClick();
		TieUpOneActivity one = start(TieUpOneActivity.class, follow(TieUpOneActivity.class));
		type(one, R.id.name, "张三");
		type(one, R.id.number, "110101199001011234");
		one.findViewById(R.id.tijiao).performClick();
		TieUpTwoActivity two = start(TieUpTwoActivity.class, follow(TieUpTwoActivity.class));
		type(two, R.id.phone, u.phone);
		two.findViewById(R.id.getVCode).performClick();
		// After the change the reserved phone is the new number, so the old one is refused and the
		// code is then requested for the new one.
		await(() -> "手机号码与预留手机号不一致".equals(ShadowToast.getTextOfLatestToast()));
		type(two, R.id.phone, phone);
		two.findViewById(R.id.getVCode).performClick();
		await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(two, R.id.card, CARD);
		type(two, R.id.phone_verify_code, server.smsCodes.get(phone));
		type(two, R.id.pass, "trade123");
		two.findViewById(R.id.ok).performClick();
		TieUpStateActivity state = start(TieUpStateActivity.class, follow(TieUpStateActivity.class));
		assertTrue(shows(state, "解绑银行卡"));
		// Unbinding clears the card on the server's user record.
		assertNull(u.bankCard);
	}

	@Test
	public void withdrawTakesTheAmountFromTheBalance() {
		User u = user(CARD);
		u.balance = new BigDecimal("1000");
		View account = account(u);
		MyAccountFragment.Tools.lastClickTime = 0;
		account.findViewById(R.id.withdraw).performClick();
		WithdrawalActivity w = start(WithdrawalActivity.class, follow(WithdrawalActivity.class));
		// The card line joins the bank name set by user() with the last four digits of CARD.
		assertTrue(shows(w, "工商银行  尾号  0123"));
		assertTrue(shows(w, "￥1000.00"));
		type(w, R.id.tixianjine, "300");
		// With no recent recharge only the flat fee applies: 300 costs 2.00 and 298.00 arrives.
		assertEquals("￥2.00", text(w, R.id.tixianfeiyong));
		assertEquals("￥298.00", text(w, R.id.shijidaozhangjine));
		type(w, R.id.password, "trade123");
		// The withdraw screen keeps its own static last-click time, so it is zeroed as well.
		WithdrawalActivity.Tools.lastClickTime = 0;
		w.findViewById(R.id.tixian).performClick();
		WithdrawalSuccessActivity ok = start(WithdrawalSuccessActivity.class, follow(WithdrawalSuccessActivity.class));
		assertEquals("300.00", text(ok, R.id.succeed_amount_tv));
		// The success screen shows the amount taken and the balance left, 1000 − 300 = 700, which
		// matches the server record.
		assertEquals("700.00", text(ok, R.id.gift_amount_tv));
		assertEquals(0, new BigDecimal("700").compareTo(u.balance));
		assertTrue(w.isFinishing());
	}

	@Test
	public void amountAndFeeRules() {
		User u = user(null);
		// recharge: the amount within the platform's limits; a new card and a phone that look right
		RechargeActivity r = recharge();
		// Checks run amount first, then card, then phone: 100 passes the amount check, so the
		// missing card is what gets reported.
		assertEquals("请输入银行卡号", refusal(r, "100"));
		assertEquals("充值金额不能为空", refusal(r, ""));
		// Both limits are inclusive: 99.99 and 50000.01 are refused, while 100 and 50000 get past
		// the amount check. A lone decimal point gets the range message, not the empty one.
		assertEquals("充值金额为100.0与50000.0之间", refusal(r, "99.99"));
		assertEquals("充值金额为100.0与50000.0之间", refusal(r, "50000.01"));
		assertEquals("充值金额为100.0与50000.0之间", refusal(r, "."));
		type(r, R.id.et_idcard_number, "62220212345");
		assertEquals("请输入正确的银行卡号码", refusal(r, "50000"));
		type(r, R.id.et_idcard_number, CARD);
		// A ten-digit number fails the phone check even though the card now passes.
		type(r, R.id.et_phone, "2345678901");
		assertEquals("请输入正确的手机号码", refusal(r, "50000"));

		// withdraw: a flat fee, and cash_fee on money recharged lately, rounded up to cents
		u.bankCard = CARD;
		u.bankName = "工商银行";
		// server.move records 1000 as a recent recharge, and that is what brings cash_fee into the
		// fees below.
		server.move(u, new BigDecimal("1000"), "充值", "充值");
		WithdrawalActivity w = withdrawal();
		type(w, R.id.tixianjine, "301");
		// The expected figures fit a flat 2.00 plus 0.5% of the amount rounded up to cents: 301 ×
		// 0.5% = 1.505 rounds up to 1.51, so the fee is 3.51 and 301 − 3.51 = 297.49 arrives.
		assertEquals("￥3.51", text(w, R.id.tixianfeiyong));
		assertEquals("￥297.49", text(w, R.id.shijidaozhangjine));
		type(w, R.id.tixianjine, "300");
		// 300 × 0.5% = 1.50 exactly, so nothing is rounded and the fee is 3.50.
		assertEquals("￥3.50", text(w, R.id.tixianfeiyong));
		assertEquals("￥296.50", text(w, R.id.shijidaozhangjine));
		// below the flat fee the fee is worked out on the flat fee, and nothing arrives
		type(w, R.id.tixianjine, "1");
		// With 1 typed, the 0.5% is taken on 2.00, which gives 0.01 and a 2.01 fee; the arriving
		// amount stops at 0.00 instead of going negative.
		assertEquals("￥2.01", text(w, R.id.tixianfeiyong));
		assertEquals("￥0.00", text(w, R.id.shijidaozhangjine));
		// more than the balance is cut to it
		type(w, R.id.tixianjine, "5000");
		// The field is rewritten to the balance, 1000.0, and a toast gives the maximum; the fee
		// then follows 1000: 5.00 + 2.00 = 7.00, and 993.00 arrives.
		assertEquals("1000.0", text(w, R.id.tixianjine));
		assertEquals("您当前最大可提金额为:￥1000.00", ShadowToast.getTextOfLatestToast());
		assertEquals("￥7.00", text(w, R.id.tixianfeiyong));
		assertEquals("￥993.00", text(w, R.id.shijidaozhangjine));
		type(w, R.id.tixianjine, "0");
		type(w, R.id.password, "trade123");
		w.findViewById(R.id.tixian).performClick();
		// Zero and a lone point are refused at once on the tap, with no await, and the balance
		// checked at the end is untouched.
		assertEquals("提现金额不能等于0", ShadowToast.getTextOfLatestToast());
		type(w, R.id.tixianjine, ".");
		w.findViewById(R.id.tixian).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new BigDecimal("1000").compareTo(u.balance));
	}

	@Test
	public void refusedWithdrawalsAndRecharge() {
		User u = user(CARD);
		u.balance = new BigDecimal("1000");
		WithdrawalActivity w = withdrawal();
		type(w, R.id.tixianjine, "500");
		type(w, R.id.password, "wrong12");
		WithdrawalActivity.Tools.lastClickTime = 0;
		w.findViewById(R.id.tixian).performClick();
		// The wrong trade password is refused by the server and reported in a toast.
		await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// spent elsewhere since the screen was loaded
		u.balance = new BigDecimal("100");
		type(w, R.id.password, "trade123");
		WithdrawalActivity.Tools.lastClickTime = 0;
		w.findViewById(R.id.tixian).performClick();
		// The screen still holds the 1000 it loaded, so 500 passes its own checks and the server
		// refuses it against the lowered balance of 100.
		await(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, new BigDecimal("100").compareTo(u.balance));
		assertFalse(w.isFinishing());

		// recharge with the bound card and a wrong SMS code
		RechargeActivity r = recharge();
		type(r, R.id.et_chongzhijiner, "500");
		r.findViewById(R.id.btn_reg).performClick();
		await(() -> dialogShows("确认充值"));
		// The code sent for this recharge is read before a different one is typed.
		String code = server.smsCodes.get(u.phone);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.thl_et_code))
				.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(r.isFinishing());
		// The server still holds the same code after the wrong entry.
		assertEquals(code, server.smsCodes.get(u.phone));
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** A signed-in user with a real name and a trade password, and the card if one is given. */
	private User user(String card) {
		// signIn from AppTest returns the server's record for the signed-in user; the fields set
		// below are the ones the money screens check.
		User u = signIn("pass123");
		u.realName = "张三";
		u.idCard = "110101199001011234";
		u.tradePassword = "trade123";
		// A null card leaves the user unbound, which sends recharge through card binding.
		if (card != null) {
			u.bankCard = card;
			u.bankName = "工商银行";
		}
		return u;
	}

	/** The main screen on its account tab, once the overview has loaded; its view. */
	private static View account(User u) {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab_account).performClick();
		// The fragment is found by its tag, and the wait on the user name marks the overview as
		// loaded.
		View root = main.getSupportFragmentManager().findFragmentByTag("account").getView();
		await(() -> text(root, R.id.username).equals(u.username));
		return root;
	}

	/** The withdraw screen with the data the overview hands it. */
	private static WithdrawalActivity withdrawal() {
		// withdrawalBefore() is called on the test thread, and its result goes in as the data
		// extra in place of the tap from the account tab.
		return start(WithdrawalActivity.class, new Intent(app(), WithdrawalActivity.class)
				.putExtra("data", new UserProvider(app()).withdrawalBefore()));
	}

	/** The recharge screen with the data the overview hands it. */
	private static RechargeActivity recharge() {
		// The recharge data is taken from the result field of recharge_before() and handed over
		// the same way.
		return start(RechargeActivity.class, new Intent(app(), RechargeActivity.class)
				.putExtra("data", new UserProvider(app()).recharge_before().result));
	}

	/** What the recharge screen says when the amount is submitted. */
	private static String refusal(RechargeActivity r, String amount) {
		type(r, R.id.et_chongzhijiner, amount);
		r.findViewById(R.id.btn_reg).performClick();
		// The latest toast is read right after the tap, so this helper suits only checks that
		// answer at once.
		return ShadowToast.getTextOfLatestToast();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window through the decor view.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
