/*
 * Seeds StandInServer with a holding, puts some of its shares on the market through the app's
 * UserProvider, then drives the screens under Robolectric. The main screen's transfer tab lists
 * the transfer, and clicking it starts ZhuanRangActivity with the transfer's id. The detail shows
 * amounts worked out from the shares put up and bought, opens ChengJiaoActivity on the deals, and
 * its invest button starts a screen with the same id. Each test makes its users with user(), which
 * signs the new user in, so the user made last is the one the app acts as.
 */
package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.ui.zhuanrang.ChengJiaoActivity;
import com.sellazo.www.ui.zhuanrang.ZhuanRangActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The transfer market: the main screen's transfer tab, a transfer's detail and its deals. */
public class MarketTest extends TransferCase {

	@Test
	public void transferTabListsTheMarketAndOpensATransfer() {
		StandInServer.User seller = user("0");
		holding(seller, "市场测试手镯", 1000, 10, "9", 12, 0, MONTHLY);
		// holding() appends to server.investments, so the last entry is the holding just made; the
		// 2.5 discount goes over as a string.
		String id = putUp(server.investments.get(server.investments.size() - 1), 4, "2.5");

		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab_zhuanrang).performClick();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.zhuanrang).findViewById(R.id.RecyclerView);
		await(() -> list.getChildCount() > 0);
		// Newest first: the transfer just put up leads the list.
		assertTrue(shows(list.getChildAt(0), "市场测试手镯"));
		assertTrue(shows(list.getChildAt(0), "2.5%"));
		// 3900.00 is the 4 shares at 1000.00, which make 4000.00, less the 2.5% discount of
		// 100.00.
		assertTrue(shows(list.getChildAt(0), "3900.00"));
		list.getChildAt(0).performClick();
		// The click starts the detail screen with the transfer's id, the one putUp returned, as a
		// String extra.
		Intent detail = nextStarted();
		assertEquals(ZhuanRangActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("id"));
	}

	@Test
	public void detailShowsTheTransferAndItsDeals() {
		StandInServer.User seller = user("0");
		StandInServer.Investment h = holding(seller, "详情测试平安扣", 500, 20, "8", 6, 0, MONTHLY);
		String id = putUp(h, 10, "0");
		// A second user with 5000 to spend; signed in last, it makes the purchase below.
		user("5000");
		// Another user buys 3 of the 10 shares: a deal of 1500.00, fee 15.00.
		assertEquals(200, new com.sellazo.www.network.UserProvider(RuntimeEnvironment.getApplication())
				.debtJadeInvest(id, "3", TRADE).code);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanRangActivity.class).putExtra("id", id);
		ZhuanRangActivity detail = start(ZhuanRangActivity.class, intent);
		await(() -> text(detail, R.id.title).equals("详情测试平安扣"));
		// The 10 shares put up at 500.00 make 5000.00; with 3 sold, 7 remain worth 3500.00, and 3
		// of 10 is the 30% shown. The discount of 0 keeps the share price at 500.00.
		assertEquals("5000.00", text(detail, R.id.zongjiner));
		assertEquals("3500.00", text(detail, R.id.shengyujiner));
		assertEquals("500.00", text(detail, R.id.zhuanrangdanjia));
		assertEquals("30%", text(detail, R.id.available_mount));
		assertEquals("8%", text(detail, R.id.yuannianlirunlv));

		// The header's right button opens the deals of this same transfer.
		detail.findViewById(R.id.header_right_ll).performClick();
		Intent dealsIntent = nextStarted();
		assertEquals(id, dealsIntent.getStringExtra("id"));
		ChengJiaoActivity deals = start(ChengJiaoActivity.class, dealsIntent);
		RecyclerView list = (RecyclerView) deals.findViewById(R.id.RecyclerView);
		// One row, since the buyer made one purchase of this transfer.
		await(() -> list.getChildCount() == 1);
		assertTrue(shows(list.getChildAt(0), "3份"));
		assertTrue(shows(list.getChildAt(0), "1500.00"));
		// Opened from the detail (no title), the fee and net rows stay hidden.
		assertTrue(!shows(list.getChildAt(0), "15.00"));

		// The invest button starts a screen carrying the same id.
		detail.findViewById(R.id.invest_btn).performClick();
		assertEquals(id, nextStarted().getStringExtra("id"));
	}
}
