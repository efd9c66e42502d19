/*
 * Tests the automatic-buy settings screen: switching it on with chosen ranges and a floor amount,
 * reading them back on a fresh screen, switching it off, and the order in which the input checks
 * refuse. open() waits for the price line before returning, and choose() picks a row from the list
 * a spinner opens. confirm() types the trade password into the dialog a tap opens, presses its
 * positive button and returns the dialog's root view for reading its tip or toast.
 */
package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.AutoBuyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AutoBuyTest extends MoreTest {

	private static AutoBuyActivity open() {
		AutoBuyActivity a = start(AutoBuyActivity.class, null);
		// The price line gets its suffix only once the server's data is shown, so the wait marks
		// the screen as loaded.
		await(() -> text(a, R.id.tv_price).endsWith("元"));
		return a;
	}

	/** Picks the spinner's item at the position from the list it opens. */
	private static void choose(AutoBuyActivity a, int spinner, int position) {
		a.findViewById(spinner).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = list.getListView();
		// performItemClick needs a row view, so one is built from the adapter at the same
		// position.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	/** Taps the view, types the trade password into the dialog it opens and confirms: the dialog. */
	private static View confirm(View tap, String password) {
		tap.performClick();
		// The dialog is reached through its positive button's root view, which also holds the
		// input and the tip.
		View d = ShadowDialog.getLatestDialog().findViewById(R.id.thl_btn_pos).getRootView();
		type(d, R.id.thl_et_input, password);
		d.findViewById(R.id.thl_btn_pos).performClick();
		return d;
	}

	@Test
	public void switchOnWithSettingsThenOff() {
		StandInServer.User u = user("2000");
		AutoBuyActivity a = open();
		assertEquals("2000.00元", text(a, R.id.tv_price));
		assertEquals("开启自动购买", text(a, R.id.btn_reg));
		a.findViewById(R.id.tv_switch).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llt_canshu).getVisibility());
		// Each index picks one row of its spinner; the second screen below reads back the labels
		// those rows give.
		choose(a, R.id.tv_nll_frist, 1);
		choose(a, R.id.tv_nll_second, 3);
		choose(a, R.id.tv_dxzq_frist, 1);
		choose(a, R.id.tv_dxzq_second, 2);
		choose(a, R.id.tv_fenpei, 1);
		type(a, R.id.et_baodi, "500");
		View d = confirm(a.findViewById(R.id.btn_reg), "trade123");
		await(() -> text(d, R.id.thl_txt_tip).equals("已成功开启自动购买"));
		await(() -> text(a, R.id.btn_reg).equals("保存设置"));
		assertTrue(u.autoJade);

		// A second screen loads the saved settings from the server, which shows the choices were
		// stored.
		AutoBuyActivity again = open();
		assertEquals(View.VISIBLE, again.findViewById(R.id.llt_canshu).getVisibility());
		assertEquals("7%", text(again, R.id.tv_nll_frist));
		assertEquals("9%", text(again, R.id.tv_nll_second));
		assertEquals("3个月", text(again, R.id.tv_dxzq_frist));
		assertEquals("6个月", text(again, R.id.tv_dxzq_second));
		assertEquals("到期付利润", text(again, R.id.tv_fenpei));
		assertEquals("500", text(again, R.id.et_baodi));
		// With auto buy on, tapping the switch asks for the password, turns it off and hides the
		// settings block.
		View off = confirm(again.findViewById(R.id.tv_switch), "trade123");
		await(() -> text(off, R.id.thl_txt_tip).equals("已成功关闭自动购买"));
		await(() -> text(again, R.id.btn_reg).equals("开启自动购买"));
		assertEquals(View.GONE, again.findViewById(R.id.llt_canshu).getVisibility());
		assertFalse(u.autoJade);
	}

	@Test
	public void rangeAndPasswordChecksAndRefusal() {
		user("0");
		AutoBuyActivity a = open();
		a.findViewById(R.id.tv_switch).performClick();
		// The local checks come in this order: empty password, password under six characters, rate
		// range, period range. The server's wrong-password refusal comes after them.
		choose(a, R.id.tv_nll_frist, 2);
		assertEquals("交易密码不能为空", toastOf(confirm(a.findViewById(R.id.btn_reg), "").findViewById(R.id.thl_btn_pos)));
		assertEquals("交易密码不能小于6位", toastOf(confirm(a.findViewById(R.id.btn_reg), "12345").findViewById(R.id.thl_btn_pos)));
		assertEquals("您设置预期年利润范围有误~", toastOf(confirm(a.findViewById(R.id.btn_reg), "trade123").findViewById(R.id.thl_btn_pos)));
		// Index 2 for the lower rate was refused against the upper rate as left; setting the upper
		// rate to index 2 as well passes, so equal bounds are accepted, and the periods show the
		// same.
		choose(a, R.id.tv_nll_second, 2);
		choose(a, R.id.tv_dxzq_frist, 3);
		assertEquals("您设置代销周期范围有误~", toastOf(confirm(a.findViewById(R.id.btn_reg), "trade123").findViewById(R.id.thl_btn_pos)));
		choose(a, R.id.tv_dxzq_second, 3);
		type(a, R.id.et_baodi, "100");
		// A wrong password gets past the local checks and is refused by the server.
		assertEquals("交易密码错误", toastOf(confirm(a.findViewById(R.id.btn_reg), "wrong123").findViewById(R.id.thl_btn_pos)));
		type(a, R.id.et_baodi, "");
		// An empty floor amount is refused even with the right password.
		assertEquals("请输入正确的保底金额", toastOf(confirm(a.findViewById(R.id.btn_reg), "trade123").findViewById(R.id.thl_btn_pos)));
		// The button label is unchanged, so none of these attempts switched auto buy on.
		assertEquals("开启自动购买", text(a, R.id.btn_reg));
	}
}
