package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.InviteFriendsActivity;
import com.sellazo.www.ui.myAccount.InviteRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class InviteTest extends MoreTest {

	/** Opens the share board and picks its entry at the position. */
	private static void share(InviteFriendsActivity a, int position) {
		// Cleared first so that the latest toast read after the click can only come from this
		// share.
		ShadowToast.reset();
		a.findViewById(R.id.btn_invite).performClick();
		// The board is taken as the newest dialog, so this must run right after the click that
		// opens it.
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = board.getListView();
		// The row view is built from the adapter because the dialog's list may not have laid out
		// its rows; the position doubles as the id passed to the item listener.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	@Test
	public void inviteShareAndRecords() {
		StandInServer.User u = user("0");
		StandInServer.User bought = server.addUser(unique("f"), newPhone(), "secret1");
		bought.refereeId = u.id;
		StandInServer.User joined = server.addUser(newPhone(), newPhone(), "secret1");
		joined.refereeId = u.id;
		StandInServer.Investment inv = new StandInServer.Investment();
		inv.userId = bought.id;
		inv.amount = new BigDecimal("100");
		server.investments.add(inv);

		InviteFriendsActivity a = start(InviteFriendsActivity.class, null);
		// Both must hold: the count shows the rewards have loaded, and share clicks this button.
		await(() -> text(a, R.id.total_person_tv).equals("2人") && a.findViewById(R.id.btn_invite).isClickable());
		assertEquals("5.00", text(a, R.id.total_cash_tv));
		assertEquals("20.00", text(a, R.id.total_gift_tv));

		share(a, 2);
		assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
		share(a, 6);
		assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/register?referrer=" + u.phone));

		a.findViewById(R.id.header_right_btn).performClick();
		InviteRecordActivity records = start(InviteRecordActivity.class, next());
		await(() -> listOf(records).getAdapter().getCount() == 2);
		// On the 11-digit phone, substring(7) is its last four digits.
		String masked = joined.username.substring(0, 3) + "****" + joined.username.substring(7);
		assertTrue(listShows(listOf(records), masked) && listShows(listOf(records), "5.00"));

		// Eleven invitees: a pull up brings page 2, the one left, not page 1 again.
		for (int i = 0; i < 9; i++) server.addUser(newPhone(), newPhone(), "secret1").refereeId = u.id;
		// A new screen, so its first page is read with all eleven invitees in place.
		InviteRecordActivity more = start(InviteRecordActivity.class, null);
		ListView rows = listOf(more);
		await(() -> rows.getCount() == 10);
		// Scrolled to the last row, then waited until the list can go no further down, so the pull
		// up comes at the end of the list.
		rows.setSelection(9);
		await(() -> !rows.canScrollVertically(1));
		pull(more.findViewById(R.id.SmartRefreshLayout), -300);
		await(() -> rows.getCount() == 11);
	}
}
