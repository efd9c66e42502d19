/*
 * Starts TransferRecordActivity2 and TransferApplicationActivity directly with the intents they
 * read, each on data made through StandInServer and UserProvider. The first test puts ten shares
 * up and has a second user buy four. It then checks the buyer's deal list both with and without a
 * transfer id. The second test fills the application's extras as display strings and goes through
 * the empty and wrong trade-password toasts. It then checks on the server that the transfer was
 * created at the price given.
 */
package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.entity.response.MyDebtJadeDetail;
import com.sellazo.www.entity.response.MyDebtJadeList;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.myAccount.TransferApplicationActivity;
import com.sellazo.www.ui.myAccount.jadeList.TransferRecordActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing in the app opens, started with the extras they read. */
public class UnopenedScreensTest extends TransferCase {

	@Test
	public void boughtRecordsListTheDealsOfTheBuyer() {
		StandInServer.User seller = user("0");
		String id = putUp(holding(seller, unique("平安扣"), 500, 10, "8", 6, 0, MONTHLY), 10, "0");
		user("5000");
		// The buyer, signed in last, buys 4 of the 10 shares at 500.00.
		assertEquals(200, new UserProvider(RuntimeEnvironment.getApplication()).debtJadeInvest(id, "4", TRADE).code);

		// Without an "id" every deal of the buyer; with a transfer's id, that transfer's.
		for (Intent intent : new Intent[]{null, new Intent(RuntimeEnvironment.getApplication(), TransferRecordActivity2.class).putExtra("id", id)}) {
			TransferRecordActivity2 records = start(TransferRecordActivity2.class, intent);
			RecyclerView rows = (RecyclerView) records.findViewById(R.id.RecyclerView);
			await(() -> rows.getChildCount() == 1);
			// The seller's name shows as its first two characters followed by ***.
			assertTrue(shows(rows.getChildAt(0), seller.username.substring(0, 2) + "*** 转让4份"));
			// 4 × 500.00 = 2000.00, and the 20.00 fee is 1% of it, as MarketTest's 15.00 is of
			// 1500.00.
			assertEquals("2000.00", text(records, R.id.chengjiaojinehuizong));
			assertEquals("20.00", text(records, R.id.shouxufeihuizong));
		}
	}

	@Test
	public void transferApplicationPutsTheSharesUpAtItsPrice() {
		StandInServer.Investment h = holding(user("0"), unique("玉镯"), 1000, 5, "9", 12, 0, MONTHLY);
		Context app = RuntimeEnvironment.getApplication();
		// The extras are display strings with the currency sign: 2 shares at 990.00 make 1980.00,
		// and less the 19.80 fee this gives 1960.20.
		Intent intent = new Intent(app, TransferApplicationActivity.class)
				.putExtra("transfer_price", "¥990.00").putExtra("transfer_amount", "2")
				.putExtra("transfer_fee", "¥19.80").putExtra("expect_deal_mount", "¥1960.20")
				.putExtra("investId", h.id).putExtra("borrow_id", "0");
		TransferApplicationActivity form = start(TransferApplicationActivity.class, intent);
		// The screen shows the amount with 份 added and the expected sum exactly as given.
		assertEquals("2份", text(form, R.id.transfer_amount));
		assertEquals("¥1960.20", text(form, R.id.expect_deal_mount));
		form.findViewById(R.id.invest_btn).performClick();
		// An empty trade password is refused with a toast at once, with no wait.
		assertEquals("交易密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.content14)).setText("wrong99");
		((CheckBox) form.findViewById(R.id.tongyi)).setChecked(true);
		form.findViewById(R.id.invest_btn).performClick();
		// A wrong password is answered later, so the test awaits the toast.
		await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Past the screen's guard against a second click within three seconds.
		TransferApplicationActivity.Tools.lastClickTime = 0;
		((EditText) form.findViewById(R.id.content14)).setText(TRADE);
		form.findViewById(R.id.invest_btn).performClick();
		// With the right password the screen finishes itself once the transfer is made.
		await(form::isFinishing);
		assertEquals("转让成功", ShadowToast.getTextOfLatestToast());

		UserProvider p = new UserProvider(app);
		MyDebtJadeList.ListBean mine = (MyDebtJadeList.ListBean) p.MyDebtJadeList(1).result.list.get(0);
		assertEquals(h.title, mine.title);
		MyDebtJadeDetail.ResultBean put = p.MyDebtJadeDetail(mine.id).result;
		assertEquals(2, put.num);
		assertEquals("990.00", put.debt_price);
		// 990.00 is 1% under the holding's 1000.00 a share, which the server keeps as
		// discount_rate 1.
		assertEquals("1", put.discount_rate);
	}
}
