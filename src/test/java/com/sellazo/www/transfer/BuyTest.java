/*
 * Tests the purchase screen for shares of a transfer: the price and expected return it shows, the
 * limits on the count, and the trade password and balance checks. It also checks the money and
 * shares moved on the server when a purchase goes through. buyScreen builds a new seller, holding,
 * transfer and buyer for each test and waits until the 5 shares on sale are shown. It keeps them
 * in fields so the test can read balances and share counts afterwards.
 */
package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.jadeList.TransferOrBuyActivity;
import com.sellazo.www.ui.zhuanrang.GouMaiActivity;
import com.sellazo.www.ui.zhuanrang.GouMaiSucceed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Buying shares of a transfer: the amounts, the trade password, the success screen and its records. */
public class BuyTest extends TransferCase {

	/**
	 * These three fields are set by buyScreen, so each test calls it first.
	 */
	private StandInServer.User seller;
	private StandInServer.User buyer;
	private StandInServer.Investment sold;

	/** A transfer of 5 of 10 shares at 1000.00 with 1.5% off (985.00 a share), bought by a new user. */
	private GouMaiActivity buyScreen(String balance) {
		seller = user("0");
		sold = holding(seller, unique("手镯"), 1000, 10, "9", 12, 0, MONTHLY);
		// 5 of the 10 shares at 1.5% off: 1000.00 x 0.985 = 985.00 a share.
		String id = putUp(sold, 5, "1.5");
		buyer = user(balance);
		GouMaiActivity buy = start(GouMaiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GouMaiActivity.class).putExtra("id", id));
		await(() -> text(buy, R.id.kegoufene).equals("5"));
		return buy;
	}

	@Test
	public void buyingMovesMoneyAndSharesAndShowsTheRecord() {
		GouMaiActivity buy = buyScreen("3000");
		assertEquals("3000.00", text(buy, R.id.keyongyue));
		((EditText) buy.findViewById(R.id.shuliang)).setText("2");
		// 2 x 985.00 = 1970.00.
		assertEquals("¥1970.00", text(buy, R.id.real_pay_tv));
		// Each share brings its capital and the twelve months' profit to come: 1000 + 90.
		assertEquals("¥2180.00", text(buy, R.id.expect_profit));
		((EditText) buy.findViewById(R.id.password)).setText(TRADE);
		buy.findViewById(R.id.invest_btn).performClick();
		await(buy::isFinishing);

		Intent done = nextStarted();
		assertEquals(GouMaiSucceed.class.getName(), done.getComponent().getClassName());
		assertEquals("1970.00", done.getStringExtra("order_amount"));
		// 3000.00 - 1970.00 = 1030.00; compareTo ignores the scale of the BigDecimal, where equals
		// would not.
		assertEquals(0, new BigDecimal("1030.00").compareTo(buyer.balance));
		// The seller gets the price less the 1% fee; two of the shares now are the buyer's.
		assertEquals(0, new BigDecimal("1950.30").compareTo(seller.balance));
		// The seller got 1970.00 less 19.70 (1%) = 1950.30. The sold holding drops from 10 to 8
		// shares, and the buyer gets a holding of 2 shares with an amount of 2000.
		assertEquals(8, sold.num);
		assertTrue(server.investments.stream().anyMatch(h -> h.userId == buyer.id && h.num == 2
				&& h.title.equals(sold.title) && h.amount.compareTo(new BigDecimal("2000")) == 0));

		GouMaiSucceed success = start(GouMaiSucceed.class, done);
		assertTrue(shows(success, "1970.00"));
		success.findViewById(R.id.chankanjilu).performClick();
		Intent records = nextStarted();
		assertEquals(TransferOrBuyActivity.class.getName(), records.getComponent().getClassName());
		TransferOrBuyActivity bought = start(TransferOrBuyActivity.class, records);
		RecyclerView list = (RecyclerView) bought.findViewById(R.id.RecyclerView);
		await(() -> list.getChildCount() == 1);
		assertTrue(shows(list.getChildAt(0), sold.title));
		assertTrue(shows(list.getChildAt(0), "1970.00"));
	}

	@Test
	public void amountChecksAndRefusedPurchases() {
		GouMaiActivity buy = buyScreen("1000");
		EditText count = (EditText) buy.findViewById(R.id.shuliang);
		// The count stays within 1 and the shares on sale.
		count.setText("9");
		// 9 is capped at the 5 on sale, and the price follows: 5 x 985.00 = 4925.00.
		assertEquals("5", count.getText().toString());
		assertEquals("¥4925.00", text(buy, R.id.real_pay_tv));
		count.setText("0");
		assertEquals("1", count.getText().toString());
		count.setText("");
		// An empty count and a missing password are both refused on the screen, as their toasts
		// are there without a wait.
		buy.findViewById(R.id.invest_btn).performClick();
		assertEquals("购买份额不能小于1份", ShadowToast.getTextOfLatestToast());
		count.setText("1");
		buy.findViewById(R.id.invest_btn).performClick();
		assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());

		((EditText) buy.findViewById(R.id.password)).setText("wrong99");
		buy.findViewById(R.id.invest_btn).performClick();
		// The wrong password is refused only after a wait, and the reason is shown after the
		// purchase-failed prefix.
		await(() -> "购买失败:交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Two shares cost 1970.00, more than the balance: refused, nothing moves.
		count.setText("2");
		((EditText) buy.findViewById(R.id.password)).setText(TRADE);
		buy.findViewById(R.id.invest_btn).performClick();
		await(() -> "购买失败:可用余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal moved anything: the holding still has all 10 shares and the seller's
		// balance is still zero.
		assertEquals(10, sold.num);
		assertEquals(0, seller.balance.signum());
		assertTrue(!buy.isFinishing());
	}
}
