/*
 * Checks the red-packet flow: extracting from the VIP centre's pool into a gift, listing and using
 * that gift, the prize records, and the history of used and expired gifts. gift seeds a gift row
 * on the server before any screen opens. listIn finds the list inside a fragment of the reward
 * screen once that fragment has a view.
 */
package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.myReword.FragmentMyGift;
import com.sellazo.www.ui.myAccount.myReword.FragmentPrizeRecord;
import com.sellazo.www.ui.myAccount.myReword.HistoryRecordActivity;
import com.sellazo.www.ui.myAccount.myReword.MyRewordActivity;
import com.sellazo.www.ui.myAccount.vip.VipCentreActivity;

import org.junit.Test;

import java.math.BigDecimal;

public class RewardTest extends MoreTest {

	/**
	 * expire is in seconds since the epoch, matching the now value derived from
	 * currentTimeMillis() / 1000.
	 */
	private StandInServer.Gift gift(StandInServer.User u, String amount, boolean used, long expire) {
		StandInServer.Gift g = new StandInServer.Gift();
		g.id = server.nextId();
		g.userId = u.id;
		g.name = "注册红包";
		g.amount = new BigDecimal(amount);
		g.used = used;
		g.expire = expire;
		server.gifts.add(g);
		return g;
	}

	private static ListView listIn(MyRewordActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Yields null until a fragment of that type has created its view, so callers await a
			// non-null result.
			if (type.isInstance(f) && f.getView() != null) return (ListView) f.getView().findViewById(R.id.listview);
		}
		return null;
	}

	@Test
	public void exchangeUseAndRecordGifts() {
		StandInServer.User u = user("0");
		long now = System.currentTimeMillis() / 1000;
		// A used gift that has not expired and an unused one that expired a minute ago: neither
		// should be usable, and both belong in the history.
		gift(u, "8", true, now + 86400);
		gift(u, "9", false, now - 60);

		VipCentreActivity c = centre();
		View d = extractDialog(c);
		type(d, R.id.dialog_ev_amount, "30");
		type(d, R.id.dialog_ev_trade_password, "trade123");
		d.findViewById(R.id.btn_pos).performClick();
		await(() -> d.findViewById(R.id.llt_chenggong).getVisibility() == View.VISIBLE);
		assertTrue(shows(d, "已成功提取30.00红包"));
		// The pool holds 100, so extracting 30 leaves ￥70.00.
		await(() -> text(c, R.id.hongbao).equals("￥70.00"));

		MyRewordActivity reword = start(MyRewordActivity.class, null);
		await(() -> listIn(reword, FragmentMyGift.class) != null);
		ListView gifts = listIn(reword, FragmentMyGift.class);
		// Only the extracted gift is usable; both seeded gifts are used or expired.
		await(() -> gifts.getAdapter().getCount() == 1);
		View row = gifts.getAdapter().getView(0, null, gifts);
		assertTrue(shows(row, "VIP红包池红包") && shows(row, "￥30") && shows(row, "使用红包"));
		row.findViewById(R.id.llt_gif_bg).performClick();
		Intent use = next();
		assertEquals(MainActivity.class.getName(), use.getComponent().getClassName());
		// Using a gift returns to the main screen with return_main 2.
		assertEquals(2, use.getIntExtra("return_main", -1));

		ListView prizes = listIn(reword, FragmentPrizeRecord.class);
		await(() -> prizes.getAdapter().getCount() == 3);
		assertTrue(listShows(prizes, "获得VIP红包池红包 ￥30.00"));

		reword.findViewById(R.id.header_right_btn).performClick();
		// The history screen is started with the intent the header button produced.
		HistoryRecordActivity history = start(HistoryRecordActivity.class, next());
		await(() -> listOf(history).getAdapter().getCount() == 2);
		assertTrue(listShows(listOf(history), "已使用") && listShows(listOf(history), "￥8"));
		assertTrue(listShows(listOf(history), "已过期") && listShows(listOf(history), "￥9"));
	}
}
