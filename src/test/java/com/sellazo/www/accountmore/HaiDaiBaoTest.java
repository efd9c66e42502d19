/*
 * Tests moving money into and out of the holding: the overview, the transfer-in and transfer-out
 * screens, their result screen, the record list, and the refusals the transfer screens give.
 * open() starts the overview, waits for its opening-hours text as the sign that its data arrived,
 * taps a button and returns the intent that tap started for start() to use. Balances are checked
 * on the server's User record: the amount leaves the balance on transfer in and comes back to it
 * on transfer out.
 */
package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.haidaibao.DDBRecordActivity;
import com.sellazo.www.ui.myAccount.haidaibao.HaiDaiBaoActivity;
import com.sellazo.www.ui.myAccount.haidaibao.ZZStateActivity;
import com.sellazo.www.ui.myAccount.haidaibao.ZhuanChuActivity;
import com.sellazo.www.ui.myAccount.haidaibao.ZhuanRuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

public class HaiDaiBaoTest extends MoreTest {

	/** Opens the overview and waits for its data; then the button taps the transfer screen. */
	private static Intent open(int button) {
		HaiDaiBaoActivity a = start(HaiDaiBaoActivity.class, null);
		// The end of the opening hours appears once the data has loaded, so the wait marks the
		// overview as ready.
		await(() -> text(a, R.id.tv_time).contains("24:00"));
		a.findViewById(button).performClick();
		return next();
	}

	@Test
	public void transferInAndOutThenRecords() {
		StandInServer.User u = user("1000");
		HaiDaiBaoActivity overview = start(HaiDaiBaoActivity.class, null);
		await(() -> text(overview, R.id.tv_time).equals("每日转入转出开放时间：00:00-24:00"));
		assertEquals("￥0.00", text(overview, R.id.tv_zongjiner));
		assertEquals("4.5%+0.5%", text(overview, R.id.tv_jinriyuqinianlilv));
		// Switching auto buy on asks for the trade password; afterwards the open mark is visible
		// and the closed one stays hidden.
		overview.findViewById(R.id.rlt_zidonggoumai).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((EditText) dialog.findViewById(R.id.thl_et_input)).setText("trade123");
		dialog.findViewById(R.id.thl_btn_pos).performClick();
		await(() -> overview.findViewById(R.id.shoushi_open).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, overview.findViewById(R.id.shoushi_close).getVisibility());

		overview.findViewById(R.id.tv_zhuanru).performClick();
		ZhuanRuActivity in = start(ZhuanRuActivity.class, next());
		assertEquals("￥1000.00", text(in, R.id.tv_keyongyuer));
		type(in, R.id.et_shurujiner, "300");
		type(in, R.id.jiaoyimima, "trade123");
		((CheckBox) in.findViewById(R.id.tongyi)).setChecked(true);
		// 1000 − 300 = 700 is left in the balance.
		assertEquals("转入成功", submit(in));
		assertTrue(in.isFinishing());
		assertEquals(0, u.balance.compareTo(new BigDecimal("700")));
		ZZStateActivity state = start(ZZStateActivity.class, next());
		assertTrue(shows(state, "转入成功"));
		assertEquals("300.00", text(state, R.id.succeed_amount_tv));

		state.findViewById(R.id.tv_chakanhaidaibaojilu).performClick();
		DDBRecordActivity records = start(DDBRecordActivity.class, next());
		ListView list = (ListView) records.findViewById(R.id.listview);
		// The list is awaited until it holds the single transfer made so far.
		await(() -> list.getAdapter().getCount() == 1);
		assertTrue(listShows(list, "转入") && listShows(list, "300.00"));

		// The transfer-out screen comes from a fresh overview, with the 300 moved in as the amount
		// available.
		ZhuanChuActivity out = start(ZhuanChuActivity.class, open(R.id.tv_zhuanchu));
		assertEquals("￥300.00", text(out, R.id.tv_kezhuangjiner));
		assertEquals("今日剩余转出次数:3", text(out, R.id.tv_msg));
		type(out, R.id.tv_zhuanchujiner, "120");
		type(out, R.id.tv_jiaoyimima, "trade123");
		assertEquals("转出成功", submit(out));
		// 700 + 120 = 820 is back in the balance.
		assertEquals(0, u.balance.compareTo(new BigDecimal("820")));
		assertTrue(shows(start(ZZStateActivity.class, next()), "转出成功"));
	}

	@Test
	public void transferChecksAndRefusal() {
		StandInServer.User u = user("1000");
		ZhuanRuActivity in = start(ZhuanRuActivity.class, open(R.id.tv_zhuanru));
		// Refusals come in this order: amount missing, amount under 100, password under six
		// characters, agreement unchecked, amount over the available 1000, then the server's
		// wrong-password refusal.
		assertEquals("请输入转入金额", submit(in));
		// a lone decimal point, as typing starts, is no amount yet
		type(in, R.id.et_shurujiner, ".");
		assertEquals("请输入转入金额", submit(in));
		type(in, R.id.et_shurujiner, "50");
		assertEquals("转入金额不能小于100.0元", submit(in));
		type(in, R.id.et_shurujiner, "200");
		type(in, R.id.jiaoyimima, "123");
		assertEquals("交易密码不能小于6位", submit(in));
		type(in, R.id.jiaoyimima, "wrong12");
		assertEquals("请阅读并同意海带宝购买协议", submit(in));
		((CheckBox) in.findViewById(R.id.tongyi)).setChecked(true);
		type(in, R.id.et_shurujiner, "1500");
		// 1500 is more than the 1000 balance.
		assertEquals("输入金额不能大于可转入金额", submit(in));
		type(in, R.id.et_shurujiner, "200");
		assertEquals("交易密码错误", submit(in));
		assertFalse(in.isFinishing());
		// After all these refusals no result screen was started and the balance is untouched.
		assertNull(next());
		assertEquals(0, u.balance.compareTo(new BigDecimal("1000")));

		type(in, R.id.jiaoyimima, "trade123");
		assertEquals("转入成功", submit(in));
		ZhuanChuActivity out = start(ZhuanChuActivity.class, open(R.id.tv_zhuanchu));
		type(out, R.id.tv_zhuanchujiner, "500");
		// 500 is more than the 200 moved in, so the field is rewritten to that maximum with four
		// decimals.
		assertEquals("200.0000", ((EditText) out.findViewById(R.id.tv_zhuanchujiner)).getText().toString());
		type(out, R.id.tv_zhuanchujiner, "5");
		assertEquals("转出金额不能小于10.0元", submit(out));
		type(out, R.id.tv_zhuanchujiner, ".");
		assertEquals("请输入转出金额", submit(out));
	}
}
