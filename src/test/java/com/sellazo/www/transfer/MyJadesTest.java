/*
 * Makes holdings directly on StandInServer with holding(), then opens JadeListActivity,
 * MeetYouBuyDetail and PaymentRecordActivity under Robolectric. It checks totals, filters and
 * started intents against sums worked from each holding's price, shares, rate, term and age. The
 * filter dialog is driven through pick(), which sets the picker wheels by index and presses 确定.
 * Each filter change reloads the list, so the test waits on the adapter count before reading it.
 */
package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.jadeList.ApplyTransferActivity;
import com.sellazo.www.ui.myAccount.jadeList.JadeListActivity;
import com.sellazo.www.ui.myAccount.jadeList.MeetYouBuyDetail;
import com.sellazo.www.ui.myAccount.jadeList.PaymentRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My jades: the holdings with their filters, a holding's detail and its payment plan. */
public class MyJadesTest extends TransferCase {

	@Test
	public void listFiltersByStatusAndOpensAHolding() {
		StandInServer.User u = user("0");
		StandInServer.Investment held = holding(u, "持有中的手镯", 1000, 3, "9", 12, 0, MONTHLY);
		// A one-month term bought 60 days ago and paid at the end, so it has run its course and
		// counts as already paid.
		holding(u, "已到期的玉佩", 500, 2, "6", 1, 60, AT_END);
		JadeListActivity jades = start(JadeListActivity.class, null);
		ListView list = (ListView) jades.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 2);
		// Held: 3000.00 capital and 3 x 90.00 profit to come; the matured one paid 1000.00 + 2 x 2.50.
		assertEquals("￥3000.00", text(jades, R.id.waiting_cost_tv));
		assertEquals("￥270.00", text(jades, R.id.expect_profit_tv));
		assertEquals("￥1000.00", text(jades, R.id.already_cost_tv));
		assertEquals("￥5.00", text(jades, R.id.already_profit_tv));

		jades.findViewById(R.id.header_more).performClick();
		// Status wheel to index 2, due-date wheel to index 0; the two labels confirm that this
		// picks the completed status over all due dates.
		pick(2, 0);
		assertEquals("状态:已完成", text(jades, R.id.tv_msg1));
		assertEquals("到期日:全部", text(jades, R.id.tv_msg2));
		await(() -> list.getAdapter().getCount() == 1);
		assertTrue(shows(list.getAdapter().getView(0, null, list), "已到期的玉佩"));

		// A filter nothing matches keeps the list frame and says so.
		jades.findViewById(R.id.header_more).performClick();
		// Status index 4 matches neither holding.
		pick(4, 0);
		// The empty-state view llt_no shows while the list itself stays, holding no rows.
		await(() -> list.getAdapter().getCount() == 0 && jades.findViewById(R.id.llt_no).getVisibility() == View.VISIBLE);

		jades.findViewById(R.id.header_more).performClick();
		// Status index 1 leaves the held holding alone, as the id in the started intent confirms.
		pick(1, 0);
		await(() -> list.getAdapter().getCount() == 1);
		// The row view is built fresh from the adapter and passed to the item click at position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The detail receives the holding's id as an int extra.
		assertEquals(held.id, nextStarted().getIntExtra("id", 0));
	}

	@Test
	public void detailShowsTheHoldingAndItsPaymentPlan() {
		StandInServer.User u = user("0");
		// 3 shares at 1000.00, 12% for six months paid monthly: 10.00 a share each month, two paid.
		StandInServer.Investment h = holding(u, "按月付的玉镯", 1000, 3, "12", 6, 70, MONTHLY);
		MeetYouBuyDetail detail = start(MeetYouBuyDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), MeetYouBuyDetail.class).putExtra("id", h.id));
		await(() -> text(detail, R.id.title_tv).equals("按月付的玉镯"));
		assertEquals("12%", text(detail, R.id.apr_tv));
		assertEquals("1000.00/份", text(detail, R.id.price_tv));
		assertEquals("3", text(detail, R.id.share_tv));
		assertEquals("3000.00", text(detail, R.id.waiting_cost_tv));
		// 180.00 is the profit of the whole term: 3 shares × 10.00 × 6 months.
		assertEquals("180.00", text(detail, R.id.expect_profit_tv));
		// 3120.00 is the 3000.00 capital plus the 120.00 profit of the four months not yet paid.
		assertEquals("3120.00", text(detail, R.id.daishouzonge));
		// Paid monthly: transfer is offered, early exit is not.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llt_anyuefu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.pre_exit_tv).getVisibility());
		detail.findViewById(R.id.shenqingzhuanrang).performClick();
		Intent apply = nextStarted();
		assertEquals(ApplyTransferActivity.class.getName(), apply.getComponent().getClassName());
		// ApplyTransferActivity gets the same id as a String, unlike the int that the detail read.
		assertEquals(String.valueOf(h.id), apply.getStringExtra("id"));

		detail.findViewById(R.id.huikuanjilu).performClick();
		Intent records = nextStarted();
		assertEquals(PaymentRecordActivity.class.getName(), records.getComponent().getClassName());
		PaymentRecordActivity plan = start(PaymentRecordActivity.class, records);
		RecyclerView rows = (RecyclerView) plan.findViewById(R.id.RecyclerView);
		// This counts on the adapter rather than on the children, since the six rows need not all
		// be laid out; row() binds any of them.
		await(() -> rows.getAdapter().getItemCount() == 6);
		// 60.00 received is the two months already paid, 2 × 30.00; 120.00 still waits for the
		// other four.
		assertEquals("60.00", text(plan, R.id.yishoulirun));
		assertEquals("120.00", text(plan, R.id.daishoulirun));
		View first = row(rows, 0);
		// Each month pays 3 × 10.00 = 30.00, and the first one is done.
		assertTrue(shows(first, "1/6") && shows(first, "30.00") && shows(first, "已完成"));
		// The last month brings the capital back with the profit.
		View last = row(rows, 5);
		assertTrue(shows(last, "6/6") && shows(last, "3030.00") && shows(last, "待收"));
	}
}
