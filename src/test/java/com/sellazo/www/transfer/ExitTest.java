/*
 * Tests early exit from a holding paid at the end. The detail screen's exit link leads to the exit
 * form, which shows today's limits, the exit rate for the days held, and the principal, profit,
 * fee and payout for a chosen count. exitScreen opens the holding's detail, follows the link and
 * waits for the available count. submit presses exit, types the password and confirms. A
 * successful exit credits the user's balance and reduces the holding; a refused one opens the
 * failure screen with the message and changes neither.
 */
package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.jadeList.ApplyExitActivity;
import com.sellazo.www.ui.myAccount.jadeList.ExitFailedActivity;
import com.sellazo.www.ui.myAccount.jadeList.ExitRecordActivity;
import com.sellazo.www.ui.myAccount.jadeList.ExitSucceedActivity;
import com.sellazo.www.ui.myAccount.jadeList.MeetYouBuyDetail;
import com.sellazo.www.ui.myAccount.jadeList.MyExitRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Leaving a holding paid at the end early: the amounts, the result screens and the records. */
public class ExitTest extends TransferCase {

	private static ApplyExitActivity exitScreen(StandInServer.Investment h) {
		MeetYouBuyDetail detail = start(MeetYouBuyDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), MeetYouBuyDetail.class).putExtra("id", h.id));
		await(() -> detail.findViewById(R.id.pre_exit_tv).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.pre_exit_tv).performClick();
		ApplyExitActivity exit = start(ApplyExitActivity.class, nextStarted());
		await(() -> text(exit, R.id.avail_exit_num_tv).equals(h.num + "份"));
		return exit;
	}

	private static void submit(ApplyExitActivity exit, String password) {
		exit.findViewById(R.id.exit_btn).performClick();
		((EditText) exit.findViewById(R.id.trade_password_et)).setText(password);
		exit.findViewById(R.id.sure_btn).performClick();
	}

	@Test
	public void exitComputesTheAmountsPaysOutAndIsRecorded() {
		StandInServer.User u = user("0");
		// 5 shares at 1000.00, 10% a year, held 100 days: the top exit rate, 9%.
		StandInServer.Investment h = holding(u, unique("到期付玉牌"), 1000, 5, "10", 12, 100, AT_END);
		ApplyExitActivity exit = exitScreen(h);
		assertEquals("今日剩余可退出：￥1000000.00", text(exit, R.id.today_amount_tv));
		assertEquals("今日可退出：3次", text(exit, R.id.today_total_tv));
		assertEquals("￥5000.00", text(exit, R.id.avial_exit_cost_tv));
		assertEquals("9.00%", text(exit, R.id.exit_rate_tv));
		assertEquals(View.VISIBLE, exit.findViewById(R.id.tv_kuahao).getVisibility());
		EditText count = (EditText) exit.findViewById(R.id.exit_number_et);
		count.setText("9");
		// 9 is capped at the 5 shares held.
		assertEquals("5", count.getText().toString());
		// A share earns 1000 x 9% x 100/365 = 24.66, less the 10% fee 2.47.
		count.setText("2");
		assertEquals("￥2000.00", text(exit, R.id.exit_cost_tv));
		assertEquals("￥49.32", text(exit, R.id.exit_profit_tv));
		// Each figure is the per-share amount times the count: 2 x 24.66 = 49.32 and 2 x 2.47 =
		// 4.94, where the fee on 49.32 unrounded would be 4.93. The payout is 2000.00 + 49.32 -
		// 4.94 = 2044.38.
		assertEquals("￥4.94", text(exit, R.id.fee_tv));
		assertEquals("￥2044.38", text(exit, R.id.get_amount_tv));
		// Held to the end: 2000 x 10% x (1 - 10%) for the year.
		assertEquals("￥180.00", text(exit, R.id.end_profit_tv));

		((CheckBox) exit.findViewById(R.id.tongyi)).setChecked(true);
		submit(exit, TRADE);
		await(exit::isFinishing);
		Intent done = nextStarted();
		assertEquals(ExitSucceedActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("2044.38", done.getStringExtra("amount"));
		// The balance started at 0, so it now equals the payout, and 5 - 2 leaves 3 shares.
		assertEquals(0, new BigDecimal("2044.38").compareTo(u.balance));
		assertEquals(3, h.num);
		assertTrue(shows(start(ExitSucceedActivity.class, done), "2044.38"));

		ExitRecordActivity records = start(ExitRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExitRecordActivity.class).putExtra("id", h.id));
		ListView list = (ListView) records.findViewById(R.id.listview);
		// The record list is a ListView, so its row is built through the adapter's getView rather
		// than read as a child.
		await(() -> list.getAdapter().getCount() == 1);
		assertTrue(shows(list.getAdapter().getView(0, null, list), "2份"));
		assertEquals("2044.38", text(records, R.id.total_amount_tv));
		assertEquals("49.32", text(records, R.id.profit_total_tv));
		assertEquals("4.94", text(records, R.id.fee_total_tv));

		MyExitRecordActivity mine = start(MyExitRecordActivity.class, null);
		RecyclerView rows = (RecyclerView) mine.findViewById(R.id.RecyclerView);
		await(() -> rows.getChildCount() == 1);
		assertTrue(shows(rows.getChildAt(0), h.title));
		assertTrue(shows(rows.getChildAt(0), "9.00%"));
		assertTrue(shows(rows.getChildAt(0), "2044.38"));
	}

	@Test
	public void refusedExitOpensTheFailureScreen() {
		StandInServer.User u = user("0");
		// Held 10 days: 60% of the rate now, 80% in 20 days.
		StandInServer.Investment h = holding(u, unique("到期付玉牌"), 1000, 5, "10", 12, 10, AT_END);
		ApplyExitActivity exit = exitScreen(h);
		// Held 10 days: 60% of 10% = 6.00%. After 20 more days, 30 in all, it becomes 80% = 8.00%.
		assertEquals("6.00%", text(exit, R.id.exit_rate_tv));
		assertEquals("20", text(exit, R.id.exit_days_tv));
		assertEquals("8.00%", text(exit, R.id.next_rate_tv));
		assertEquals(View.VISIBLE, exit.findViewById(R.id.next_state_ll1).getVisibility());
		exit.findViewById(R.id.exit_btn).performClick();
		// Without the agreement box checked, the exit button is refused with a toast.
		assertEquals("请阅读并同意《提前退出协议》", ShadowToast.getTextOfLatestToast());
		((CheckBox) exit.findViewById(R.id.tongyi)).setChecked(true);
		submit(exit, "12345");
		assertEquals("交易密码不能小于6位", ShadowToast.getTextOfLatestToast());
		submit(exit, "wrong99");
		// A wrong password does not stay on the form; it starts ExitFailedActivity with the
		// message as its msg extra.
		Intent failed = started(ExitFailedActivity.class);
		assertEquals("交易密码错误", failed.getStringExtra("msg"));
		assertTrue(shows(start(ExitFailedActivity.class, failed), "交易密码错误"));
		// The holding keeps all 5 shares and the balance stays 0.
		assertEquals(5, h.num);
		assertEquals(0, u.balance.signum());
	}
}
