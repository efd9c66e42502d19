/*
 * Buys shares of jade projects through JadeInvestNow against the test server. It checks the
 * screen's own checks, the server's refusals, and what the server records on success. Each test
 * signs in, then sets the trade password and balance on the server's user object and may add a
 * gift. It starts the purchase screen and waits until the shares left have loaded before typing an
 * amount. buy() then fills in the password, ticks the agreement and presses buy.
 */
package com.sellazo.www.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.R;
import com.sellazo.www.ui.meetYou.JadeInvestDetailActivity;
import com.sellazo.www.ui.meetYou.JadeInvestNow;
import com.sellazo.www.ui.meetYou.JadeInvestSucceed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Buying shares of a jade project: the purchase screen's checks, the stand-in's, and success. */
public class InvestTest extends AppTest {

	@Test
	public void investingWithAGiftTakesBalanceAndShareAndShowsWhatWasBought() {
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		// Gives a balance of 5000 through a recharge entry on the server.
		server.move(u, new BigDecimal("5000"), "充值", "测试充值");
		// A gift worth 10, usable once 100 is spent.
		StandInServer.Gift gift = giftFor(u, "10", "100");

		JadeInvestDetailActivity detail = start(JadeInvestDetailActivity.class, JadeProjectTest.detailIntent(101));
		await(() -> detail.findViewById(R.id.login_view).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.invest_btn).performClick();
		Intent next = nextStarted();
		assertEquals(JadeInvestNow.class.getName(), next.getComponent().getClassName());
		JadeInvestNow a = start(JadeInvestNow.class, next);
		await(() -> a.findViewById(R.id.looking_gifts).getVisibility() == View.VISIBLE
				&& text(a, R.id.share_available).endsWith("份"));
		assertEquals("￥5000.00", text(a, R.id.keyongyue));
		// These are the shares left before buying, used at the end to check that the purchase took
		// 5.
		int left = Integer.parseInt(text(a, R.id.share_available).replace("份", ""));

		((EditText) a.findViewById(R.id.goods_amount_et)).setText("5");
		// 5 shares come to 500, so one share of project 101 costs 100.
		assertEquals("￥500.00", text(a, R.id.real_pay_tv));
		a.findViewById(R.id.looking_gifts).performClick();
		ListView gifts = (ListView) a.findViewById(R.id.gifts_listView);
		gifts.getAdapter().getView(0, null, gifts).performClick();
		a.findViewById(R.id.gift_sure_tv).performClick();
		assertTrue(text(a, R.id.gift_select_result).startsWith("红包1个"));
		// The 10 gift brings 500 down to 490.
		assertEquals("￥490.00", text(a, R.id.real_pay_tv));
		// unticked on a second look, then left by the back key: the confirmed gift still counts
		a.findViewById(R.id.looking_gifts).performClick();
		gifts.getAdapter().getView(0, null, gifts).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		buy(a, "trade123");
		// The server answers the purchase, so the screen finishes only after the reply.
		await(() -> a.isFinishing());
		Intent done = nextStarted();
		// Skips other started screens until the intent for the success screen.
		while (done != null && !JadeInvestSucceed.class.getName().equals(done.getComponent().getClassName())) {
			done = nextStarted();
		}
		JadeInvestSucceed ok = start(JadeInvestSucceed.class, done);
		assertEquals("￥500.00", text(ok, R.id.succeed_amount_tv));
		assertEquals("10.00元，", text(ok, R.id.gift_amount_tv));
		assertEquals("￥490.00", text(ok, R.id.real_pay_tv));

		// Only the 490 actually paid leaves the balance: 5000 - 490 = 4510, while the investment
		// records the full 500.
		assertEquals(0, new BigDecimal("4510").compareTo(u.balance));
		assertTrue(gift.used);
		StandInServer.Investment inv = investmentOf(u);
		assertEquals(101, inv.jadeId);
		assertEquals(0, new BigDecimal("500").compareTo(inv.amount));
		assertTrue(server.moneyLogs.stream().anyMatch(l -> l.userId == u.id && l.amount.compareTo(new BigDecimal("-490")) == 0));
		// Reopening with the same intent reloads the shares left, now 5 fewer.
		JadeInvestNow again = start(JadeInvestNow.class, next);
		await(() -> text(again, R.id.share_available).equals((left - 5) + "份"));
	}

	@Test
	public void purchaseScreenChecksTheAmountBeforeAsking() {
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		server.move(u, new BigDecimal("100000"), "充值", "测试充值");
		giftFor(u, "50", "3000");
		JadeInvestNow a = start(JadeInvestNow.class, buyIntent(102));
		await(() -> a.findViewById(R.id.looking_gifts).getVisibility() == View.VISIBLE
				&& text(a, R.id.share_available).endsWith("份"));
		EditText amount = (EditText) a.findViewById(R.id.goods_amount_et);

		// The amount field is still empty here.
		buy(a, "trade123");
		assertEquals("购买份额不能为空", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		buy(a, "trade123");
		assertEquals("购买份额不能为0", ShadowToast.getTextOfLatestToast());

		// More than is left: the field falls back to the shares left.
		String left = text(a, R.id.share_available).replace("份", "");
		amount.setText("99999");
		// Typing alone triggers this check: 99999 is above what is left, so the toast shows and
		// the field is reset to the shares left.
		assertEquals("购买份额不能大于可购份额：" + left, ShadowToast.getTextOfLatestToast());
		assertEquals(left, amount.getText().toString());

		// A gift that needs 3000 with 2 shares of 1000.
		amount.setText("2");
		// All gifts are selected. The 50 gift needs 3000 but 2 shares cost 2000, so the pay line
		// shows the refusal and buying is blocked.
		a.findViewById(R.id.looking_gifts).performClick();
		a.findViewById(R.id.all_select_tv).performClick();
		a.findViewById(R.id.gift_sure_tv).performClick();
		assertEquals("购买金额不满足红包条件", text(a, R.id.real_pay_tv));
		buy(a, "trade123");
		assertEquals("购买金额不满足红包条件", ShadowToast.getTextOfLatestToast());

		// Five characters, one fewer than the six the screen needs.
		buy(a, "12345");
		assertEquals("交易密码不能小于6位", ShadowToast.getTextOfLatestToast());
		// None of these checks reached the server: no investment exists and the balance is
		// untouched.
		assertNull(investmentOf(u));
		assertEquals(0, new BigDecimal("100000").compareTo(u.balance));
	}

	@Test
	public void standInRefusesWrongTradePasswordAndTooLittleBalance() {
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		server.move(u, new BigDecimal("1500"), "充值", "测试充值");
		JadeInvestNow a = start(JadeInvestNow.class, buyIntent(102));
		await(() -> text(a, R.id.share_available).endsWith("份"));
		EditText amount = (EditText) a.findViewById(R.id.goods_amount_et);

		amount.setText("1");
		// The amount and password pass the screen's checks, so this refusal comes from the server
		// and arrives later, hence await.
		buy(a, "wrong123");
		await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		// 2 shares cost 2000 against a balance of 1500.
		amount.setText("2");
		buy(a, "trade123");
		await(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(investmentOf(u));
		assertEquals(0, new BigDecimal("1500").compareTo(u.balance));
	}

	/** Types the trade password, agrees to the contract and presses buy (past the double-tap guard). */
	private static void buy(JadeInvestNow a, String tradePassword) {
		((EditText) a.findViewById(R.id.password_et)).setText(tradePassword);
		((CheckBox) a.findViewById(R.id.tongyi)).setChecked(true);
		// The guard's last click time is static, so resetting it lets each buy call in one test go
		// through.
		JadeInvestNow.Tools.lastClickTime = 0;
		a.findViewById(R.id.invest_btn).performClick();
	}

	private static Intent buyIntent(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JadeInvestNow.class);
		// The project id the screen loads.
		intent.putExtra("id", id);
		return intent;
	}

	private StandInServer.Gift giftFor(StandInServer.User u, String amount, String minAmount) {
		StandInServer.Gift g = new StandInServer.Gift();
		// A fresh id from the server keeps gifts from sharing ids.
		g.id = server.nextId();
		g.userId = u.id;
		g.name = "投资红包";
		g.amount = new BigDecimal(amount);
		g.minAmount = new BigDecimal(minAmount);
		server.gifts.add(g);
		return g;
	}

	private StandInServer.Investment investmentOf(StandInServer.User u) {
		// The user's first investment, or null when none was recorded.
		return server.investments.stream().filter(i -> i.userId == u.id).findFirst().orElse(null);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
