/*
 * Exercises the trade, return and investment record screens against the server. Each test seeds
 * rows straight into the server's lists, starts an activity and waits until its list adapter
 * reaches the expected count before checking row text, so seeding has to come before the start.
 * invest builds an investment at 12% over the given months. pick drives the filter dialog by
 * setting its number wheels and pressing its confirm button.
 */
package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.ActivityInvestRecord2;
import com.sellazo.www.ui.myAccount.ReturnRecordActivity;
import com.sellazo.www.ui.myAccount.TradeRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecordsTest extends MoreTest {

	/**
	 * Adds the investment to the server's list and returns it so the caller can shift its time;
	 * apr 12 and num 3 are what the interest sums and the "(3份)" checks rely on.
	 */
	private StandInServer.Investment invest(StandInServer.User u, int jadeId, String amount, int months,
			String repayType, String status) {
		StandInServer.Investment inv = new StandInServer.Investment();
		inv.id = server.nextId();
		inv.userId = u.id;
		inv.jadeId = jadeId;
		inv.title = "和田玉籽料平安扣";
		inv.amount = new BigDecimal(amount);
		inv.apr = new BigDecimal("12");
		inv.period = months;
		inv.num = 3;
		inv.repayType = repayType;
		inv.status = status;
		server.investments.add(inv);
		return inv;
	}

	/**
	 * Depth-first with each parent before its children, so pick meets the wheels in layout order.
	 */
	private static void collect(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
		}
	}

	/** Turns the picker's wheels to the rows given and confirms. */
	private static void pick(int... rows) {
		List<View> views = new ArrayList<>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
		int wheel = 0;
		for (View v : views) {
			// Wheels take rows in the order found; rows needs an entry for every wheel, or the
			// index runs past its end.
			if (v instanceof NumberPicker) ((NumberPicker) v).setValue(rows[wheel++]);
		}
		for (View v : views) {
			// Clicking every button labelled "确定" applies the chosen filter.
			if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) v.performClick();
		}
	}

	@Test
	public void tradeRecordsAndTheirFilters() {
		StandInServer.User u = user("0");
		// time is in seconds, so 40 * 86400 moves this recharge 40 days back, outside a
		// last-seven-days range.
		server.move(u, new BigDecimal("50"), "充值", "充值").time -= 40 * 86400;
		server.move(u, new BigDecimal("1000"), "充值", "充值");
		server.move(u, new BigDecimal("-300"), "投资", "购买和田玉");
		TradeRecordActivity a = start(TradeRecordActivity.class, null);
		await(() -> listOf(a).getAdapter().getCount() == 3);
		// All three moves count: income 50 + 1000 = 1050 and cost 300; the 750.00 checked below
		// equals 50 + 1000 - 300.
		assertEquals("￥1050.00", text(a, R.id.total_income_tv));
		assertEquals("￥300.00", text(a, R.id.total_cost_tv));
		assertTrue(listShows(listOf(a), "-300.00") && listShows(listOf(a), "750.00"));

		a.findViewById(R.id.header_more).performClick();
		// Row 1 of each wheel gives the recharge type and the last seven days, which drops the
		// 40-day-old recharge and the investment, leaving one row and totals of 1000 and 0.
		pick(1, 1);
		await(() -> listOf(a).getAdapter().getCount() == 1);
		assertEquals("类型:充值", text(a, R.id.tv_msg1));
		assertEquals("时间:最近7天", text(a, R.id.tv_msg2));
		assertTrue(listShows(listOf(a), "+1000.00"));
		await(() -> text(a, R.id.total_income_tv).equals("￥1000.00"));
		assertEquals("￥0.00", text(a, R.id.total_cost_tv));

		// A 40-day-old investment move; wheel rows 2 and 0 must select investments over a range
		// wide enough to reach it, so both investment moves show.
		server.move(u, new BigDecimal("-20"), "投资", "购买和田玉").time -= 40 * 86400;
		a.findViewById(R.id.header_more).performClick();
		pick(2, 0);
		await(() -> listOf(a).getAdapter().getCount() == 2);
		assertTrue(listShows(listOf(a), "-20.00") && listShows(listOf(a), "-300.00"));
	}

	@Test
	public void returnAndInvestmentRecords() {
		user("0");
		ReturnRecordActivity none = start(ReturnRecordActivity.class, null);
		await(() -> none.findViewById(R.id.no_record_ll).getVisibility() == View.VISIBLE);

		StandInServer.User other = signIn("secret2");
		StandInServer.User u = user("0");
		invest(u, 901, "1000", 3, "按月付利润", "holding");
		invest(u, 902, "600", 1, "到期付利润", "transferring").time -= 40 * 86400;
		invest(other, 901, "200", 3, "按月付利润", "holding");
		ReturnRecordActivity returns = start(ReturnRecordActivity.class, null);
		ListView list = listOf(returns);
		// Four rows: three monthly periods of u's 1000 and one for the 600; other's 200 is not
		// among them.
		await(() -> list.getAdapter().getCount() == 4);
		View first = list.getAdapter().getView(0, null, list);
		// Monthly interest is 1000 × 12% / 12 = 10.00, shown for period 1/3.
		assertTrue(shows(first, "1/3") && shows(first, "10.00") && shows(first, "代销中") && !shows(first, "已完成"));
		// The last period also returns the capital: 10 + 1000 = 1010.00.
		assertTrue(shows(list.getAdapter().getView(2, null, list), "1010.00"));
		View sold = list.getAdapter().getView(3, null, list);
		// One month at 12% on 600 gives 600 + 6 = 606.00; the transferring investment shows as
		// completed and carries the transfer mark.
		assertTrue(shows(sold, "606.00") && shows(sold, "已完成") && !shows(sold, "代销中") && shows(sold, "转"));
		assertTrue(!shows(first, "转"));

		ActivityInvestRecord2 mine = start(ActivityInvestRecord2.class, null);
		await(() -> listOf(mine).getAdapter().getCount() == 2);
		assertTrue(listShows(listOf(mine), "1000.00(3份)") && listShows(listOf(mine), "600.00(3份)"));
		// With an id extra the list holds every user's investments in that jade, so other's 200
		// shows beside u's 1000.
		Intent ofJade = new Intent(RuntimeEnvironment.getApplication(), ActivityInvestRecord2.class).putExtra("id", 901);
		ActivityInvestRecord2 jade = start(ActivityInvestRecord2.class, ofJade);
		await(() -> listOf(jade).getAdapter().getCount() == 2);
		assertTrue(listShows(listOf(jade), "200.00(3份)") && listShows(listOf(jade), "1000.00(3份)"));
	}
}
