/*
 * Drives the transfer application screen for a holding of 5 shares at 1000.00. It checks the
 * price, fee and yield figures the screen derives, the refusals for counts out of range, a short
 * or wrong trade password and too large a discount, and the records of a published transfer. form
 * opens the screen for a holding and waits for the available count before any input. confirm
 * presses the confirm button and enters the password in the dialog it opens. Users, holdings and
 * transfers come from the inherited TransferCase helpers, and the holding's status field shows
 * whether a transfer was published.
 */
package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.myAccount.jadeList.ApplyTransferActivity;
import com.sellazo.www.ui.myAccount.jadeList.ApplyTransferSucceedActivity;
import com.sellazo.www.ui.myAccount.jadeList.MyTransferActivity;
import com.sellazo.www.ui.myAccount.jadeList.TransferDetailsActivity;
import com.sellazo.www.ui.myAccount.jadeList.TransferRecordActivity;
import com.sellazo.www.ui.myAccount.jadeList.TransferRecordActivity3;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Applying to transfer shares of a holding, my transfers, their details and deals. */
public class ApplyTransferTest extends TransferCase {

	/** The form for 5 shares at 1000.00 (12 months at 9%, paid monthly), loaded. */
	private ApplyTransferActivity form(StandInServer.Investment h) {
		// The holding id is sent as a string extra, hence the concatenation with an empty string.
		ApplyTransferActivity apply = start(ApplyTransferActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ApplyTransferActivity.class).putExtra("id", "" + h.id));
		await(() -> text(apply, R.id.kezhuanfene).equals("5"));
		settle();
		return apply;
	}

	/**
	 * The password dialog is read as the latest dialog, so callers check the agreement box before
	 * calling this.
	 */
	private static void confirm(ApplyTransferActivity apply, String password) {
		apply.findViewById(R.id.querenzhuanrang).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pass)).setText(password);
		dialog.findViewById(R.id.btn_pos).performClick();
	}

	@Test
	public void applyComputesPriceAndFeeThenPublishes() {
		StandInServer.Investment h = holding(user("0"), unique("转让玉镯"), 1000, 5, "9", 12, 0, MONTHLY);
		ApplyTransferActivity apply = form(h);
		// Worked figures: 5 x 1000.00 = 5000.00 in all, 9% a year on 1000.00 for 12 months is
		// 90.00 a share, and the fee rate is 1%.
		assertEquals("5000.00", text(apply, R.id.kezhuanjine));
		assertEquals("90.00/份", text(apply, R.id.yingjilirun));
		assertEquals("（转让手续费率1%）", text(apply, R.id.tip_shouxufei));
		((EditText) apply.findViewById(R.id.num)).setText("3");
		// For 3 shares: 3 x 1000.00 = 3000.00, the fee is 1% = 30.00, and 3000.00 - 30.00 =
		// 2970.00 is received.
		await(() -> text(apply, R.id.zhuanrangjine).equals("3000.00"));
		assertEquals("30.00", text(apply, R.id.yujizhuanrangshouxufei));
		assertEquals("2970.00", text(apply, R.id.yujishishoujine));
		// 2% off: 980.00 a share; the buyer's 110.00 gain a share over 12 months is 11.22% a year.
		apply.findViewById(R.id.llt_zherangbili).performClick();
		// A pick of 20 gives 2.0%, so each step of the picker is 0.1%.
		pick(20);
		assertEquals("2.0%", text(apply, R.id.zherangbili));
		// With 2% off: 3 x 980.00 = 2940.00, the fee is 29.40, and 2940.00 - 29.40 = 2910.60 is
		// received. The capital shown stays 3000.00.
		await(() -> text(apply, R.id.zhuanrangjine).equals("2940.00"));
		assertEquals("980.00", text(apply, R.id.zhuanrangdanjia));
		assertEquals("29.40", text(apply, R.id.yujizhuanrangshouxufei));
		assertEquals("2910.60", text(apply, R.id.yujishishoujine));
		// The buyer gets 1000.00 + 90.00 = 1090.00 a share for 980.00, and 110 / 980 = 0.1122.
		assertEquals("11.22%", text(apply, R.id.fabuhoujinnianlilv));
		assertEquals("（转让前本金3000.00）", text(apply, R.id.tip_shishoujine));

		apply.findViewById(R.id.querenzhuanrang).performClick();
		assertEquals("请已阅读并同意《玉见你转让协议》", ShadowToast.getTextOfLatestToast());
		((CheckBox) apply.findViewById(R.id.tongyi)).setChecked(true);
		confirm(apply, TRADE);
		await(apply::isFinishing);
		Intent done = nextStarted();
		assertEquals(ApplyTransferSucceedActivity.class.getName(), done.getComponent().getClassName());
		// Publishing changes the holding's status on the server from holding to transferring.
		assertEquals("transferring", h.status);

		ApplyTransferSucceedActivity published = start(ApplyTransferSucceedActivity.class, done);
		published.findViewById(R.id.chakanzhuanrang).performClick();
		Intent recordsIntent = nextStarted();
		assertEquals(String.valueOf(h.id), recordsIntent.getStringExtra("id"));
		TransferRecordActivity3 records = start(TransferRecordActivity3.class, recordsIntent);
		RecyclerView list = (RecyclerView) records.findViewById(R.id.RecyclerView);
		// The record has one entry: 3 shares offered, none sold yet, at the 2940.00 price.
		await(() -> list.getChildCount() == 1);
		assertTrue(shows(list.getChildAt(0), "转让3份，已成交0份"));
		assertTrue(shows(list.getChildAt(0), "2940.00"));
	}

	@Test
	public void refusedApplications() {
		StandInServer.Investment h = holding(user("0"), unique("转让玉镯"), 1000, 5, "9", 12, 0, MONTHLY);
		ApplyTransferActivity apply = form(h);
		EditText num = (EditText) apply.findViewById(R.id.num);
		// The count stays within 1 and the shares held.
		apply.findViewById(R.id.tianruquanbu).performClick();
		apply.findViewById(R.id.add).performClick();
		assertEquals("5", num.getText().toString());
		num.setText("0");
		assertEquals("1", num.getText().toString());
		((CheckBox) apply.findViewById(R.id.tongyi)).setChecked(true);
		// Five characters are refused on the screen, as the toast is there without any wait.
		confirm(apply, "12345");
		assertEquals("交易密码大于6位", ShadowToast.getTextOfLatestToast());
		// The picker offers up to 5.1%; the platform takes at most 5%.
		apply.findViewById(R.id.llt_zherangbili).performClick();
		pick(51);
		assertEquals("5.1%", text(apply, R.id.zherangbili));
		// 5.1% gets past the screen, but the refusal comes back only later, so the toast is
		// awaited.
		confirm(apply, TRADE);
		await(() -> "折让比例应在0%-5%之间".equals(ShadowToast.getTextOfLatestToast()));
		apply.findViewById(R.id.llt_zherangbili).performClick();
		// 50 steps is exactly 5%, so this time only the wrong password is refused.
		pick(50);
		confirm(apply, "wrong99");
		await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
		// None of the attempts published anything: the screen is open and the status is still
		// holding.
		assertEquals("holding", h.status);
	}

	@Test
	public void myTransfersShowTheirDetailAndDeals() {
		StandInServer.User seller = user("0");
		String title = unique("我的转让");
		// putUp offers 4 of the 5 shares at 2% off and returns the transfer id. The buyer then
		// takes 3 of them through the provider directly.
		String id = putUp(holding(seller, title, 1000, 5, "9", 12, 0, MONTHLY), 4, "2");
		StandInServer.User buyer = user("5000");
		assertEquals(200, new UserProvider(RuntimeEnvironment.getApplication()).debtJadeInvest(id, "3", TRADE).code);
		as(seller);

		MyTransferActivity mine = start(MyTransferActivity.class, null);
		RecyclerView list = (RecyclerView) mine.findViewById(R.id.RecyclerView);
		await(() -> list.getChildCount() == 1);
		assertTrue(shows(list.getChildAt(0), title));
		assertTrue(shows(list.getChildAt(0), "转让中"));
		// 2910.60 is what the 3 shares sold bring in: 2940.00 less the 29.40 fee.
		assertTrue(shows(list.getChildAt(0), "2910.60"));
		list.getChildAt(0).performClick();
		Intent detailIntent = nextStarted();
		assertEquals(TransferDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());

		TransferDetailsActivity detail = start(TransferDetailsActivity.class, detailIntent);
		await(() -> text(detail, R.id.title).equals(title));
		// The amount is the 4 shares offered x 980.00 = 3920.00. Turnover is the 3 sold = 2940.00,
		// which leaves 1 share available.
		assertEquals("3920.00", text(detail, R.id.amount));
		assertEquals("4份", text(detail, R.id.num));
		assertEquals("980.00/份", text(detail, R.id.debt_price));
		assertEquals("2%", text(detail, R.id.discount_rate));
		assertEquals("2940.00", text(detail, R.id.turnover));
		assertEquals("3份", text(detail, R.id.turnover_num));
		assertEquals("1份", text(detail, R.id.available_num));
		assertEquals("29.40", text(detail, R.id.fee));
		assertEquals("2910.60", text(detail, R.id.real_receive));

		detail.findViewById(R.id.zhuanrangjilu).performClick();
		TransferRecordActivity deals = start(TransferRecordActivity.class, nextStarted());
		RecyclerView rows = (RecyclerView) deals.findViewById(R.id.RecyclerView);
		await(() -> rows.getChildCount() == 1);
		// Only the first two characters of the buyer's name are shown, followed by asterisks.
		assertTrue(shows(rows.getChildAt(0), buyer.username.substring(0, 2) + "*** 受让3份"));
		assertEquals("2940.00", text(deals, R.id.chengjiaojinehuizong));
		assertEquals("29.40", text(deals, R.id.shouxufeihuizong));
	}
}
