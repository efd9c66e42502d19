/*
 * Covers the VIP centre, the member privileges page, the VIP log, exchanging points for goods, and
 * the refusals of both the points exchange and the red-packet pool extraction. Points and capital
 * are set directly on the server's user before a screen loads, and assertions on u.points read the
 * server's state after an exchange. exchangeDialog opens the points screen, taps a grid item and
 * hands back the dialog's root view, or null when the tap opened no dialog.
 */
package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.WebViewStrActivity;
import com.sellazo.www.ui.myAccount.vip.IntegralRecordActivity;
import com.sellazo.www.ui.myAccount.vip.MemberCentreActivity;
import com.sellazo.www.ui.myAccount.vip.VipCentreActivity;
import com.sellazo.www.ui.myAccount.vip.VipIntegralActivity;
import com.sellazo.www.ui.myAccount.vip.VipRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class VipTest extends MoreTest {

	/** Opens the points screen and taps the goods in the grid at the position: the dialog. */
	private static View exchangeDialog(int position) {
		VipIntegralActivity a = start(VipIntegralActivity.class, null);
		RecyclerView grid = (RecyclerView) a.findViewById(R.id.RecyclerView);
		// Waits until the grid has bound an item at that position.
		await(() -> grid.findViewHolderForAdapterPosition(position) != null);
		// Clears the last dialog so a refused tap yields null rather than an older dialog.
		ShadowDialog.reset();
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
		return ShadowDialog.getLatestDialog() == null ? null
				: ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).getRootView();
	}

	@Test
	public void centreExchangeAndRecords() {
		StandInServer.User u = user("0");
		u.points = 1200;
		u.pendingCapital = new BigDecimal("3000");
		VipCentreActivity c = centre();
		assertEquals(u.username, text(c, R.id.username));
		assertEquals("1200", text(c, R.id.tv_jifen));
		// The centre shows the user's points and a pool of ￥100.00.
		assertEquals("￥100.00", text(c, R.id.hongbao));

		c.findViewById(R.id.chakanquanyi).performClick();
		MemberCentreActivity member = start(MemberCentreActivity.class, next());
		member.findViewById(R.id.header_right_btn).performClick();
		Intent privileges = next();
		assertEquals(WebViewStrActivity.class.getName(), privileges.getComponent().getClassName());
		assertTrue(privileges.getStringExtra("data").contains("VIP会员"));

		c.findViewById(R.id.header_right_btn).performClick();
		VipRecordActivity vipLog = start(VipRecordActivity.class, next());
		await(() -> listOf(vipLog).getAdapter().getCount() == 1);
		assertTrue(listShows(listOf(vipLog), "注册成为普通会员"));

		c.findViewById(R.id.llt_jifenduihuan).performClick();
		assertEquals(VipIntegralActivity.class.getName(), next().getComponent().getClassName());
		View x = exchangeDialog(0);
		// Item 0 costs 500 points each; one plus makes two, priced at 1000.
		assertEquals("500积分", text(x, R.id.tv_suoxujifen));
		x.findViewById(R.id.plus_tv).performClick();
		assertEquals("1000积分", text(x, R.id.tv_suoxujifen));
		x.findViewById(R.id.btn_pos).performClick();
		await(() -> x.findViewById(R.id.llt_chenggong).getVisibility() == View.VISIBLE);
		assertEquals("和田玉手串X2", text(x, R.id.tv_dialog_tip));
		// 1200 - 1000 = 200 points left on the server after the exchange.
		assertEquals(200, u.points);

		IntegralRecordActivity points = start(IntegralRecordActivity.class, null);
		await(() -> listOf(points).getAdapter().getCount() == 2);
		// Two point records: the +1200 received and the -1000 spent.
		assertTrue(listShows(listOf(points), "兑换和田玉手串x2") && listShows(listOf(points), "-1000"));
		assertTrue(listShows(listOf(points), "获得积分") && listShows(listOf(points), "+1200"));
	}

	@Test
	public void pointsAndPoolRulesAndRefusals() {
		StandInServer.User u = user("0");
		u.points = 1100;
		View x = exchangeDialog(0);
		x.findViewById(R.id.plus_tv).performClick();
		x.findViewById(R.id.plus_tv).performClick();
		// From quantity 1, the first plus reaches 2 and the second hits the limit of 2 and toasts.
		assertEquals("限购数量为2", ShadowToast.getTextOfLatestToast());
		// Keeps only the digits of the remaining stock; typing 99 clamps the field to that number.
		String left = text(x, R.id.tv_shengyu).replaceAll("\\D", "");
		type(x, R.id.et_shuliang, "99");
		assertEquals(left, text(x, R.id.et_shuliang));
		type(x, R.id.et_shuliang, "3");
		// The field accepts 3 and prices it 3 × 500 = 1500, yet confirm answers with the limit
		// message even though 1500 exceeds the 1100 points held, leaving the dialog open and the
		// points untouched.
		assertEquals("1500积分", text(x, R.id.tv_suoxujifen));
		assertEquals("超过限购数量2件", toastOf(x.findViewById(R.id.btn_pos)));
		assertEquals(View.VISIBLE, x.findViewById(R.id.btn_pos).getVisibility());
		assertEquals(1100, u.points);

		u.points = 300;
		// 300 points is below one item's 500, so no dialog opens and a toast explains why.
		assertEquals(null, exchangeDialog(0));
		assertEquals("积分不足，无法购买", ShadowToast.getTextOfLatestToast());

		View d = extractDialog(centre());
		// a first digit below the minimum stays, as 15 may follow; the confirm holds the minimum
		type(d, R.id.dialog_ev_amount, "5");
		assertEquals("5", text(d, R.id.dialog_ev_amount));
		// The minimum extraction is 10.
		assertEquals("红包金额不能小于最低提取金额：10元", toastOf(d.findViewById(R.id.btn_pos)));
		type(d, R.id.dialog_ev_amount, "200");
		// 200 is more than the 100 in the pool.
		assertEquals("红包金额不能大于红包池金额", toastOf(d.findViewById(R.id.btn_pos)));
		type(d, R.id.dialog_ev_amount, "50");
		type(d, R.id.dialog_ev_trade_password, "12345");
		// A five-character trade password is refused with this message.
		assertEquals("交易密码大于6位", toastOf(d.findViewById(R.id.btn_pos)));
		type(d, R.id.dialog_ev_trade_password, "wrong123");
		assertEquals("交易密码错误", toastOf(d.findViewById(R.id.btn_pos)));
		// None of the refused extractions created a gift for this user.
		assertTrue(server.gifts.stream().noneMatch(g -> g.userId == u.id));
	}
}
