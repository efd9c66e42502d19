package com.sellazo.www.accountmore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.R;
import com.sellazo.www.ui.myAccount.vip.VipCentreActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Helpers of this area's tests. */
abstract class MoreTest extends AppTest {

	/** A signed-in user with a trade password and a balance. */
	StandInServer.User user(String balance) {
		// Tests that type into dialogs use the trade password trade123 set here.
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		u.balance = new BigDecimal(balance);
		return u;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	/** Clicks and waits for the toast that ends the request (or a check before it). */
	static String toastOf(View button) {
		// Without the reset, a toast left from an earlier click would end the wait at once.
		ShadowToast.reset();
		button.performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static String submit(Activity a) {
		return toastOf(a.findViewById(R.id.btn_reg));
	}

	/** The next activity the app started, past the platform's permission requests. */
	static Intent next() {
		Intent i;
		do {
			i = nextStarted();
		} while (i != null && i.getComponent() == null);
		return i;
	}

	static boolean listShows(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a new view for every position, so rows off screen are
			// checked too.
			if (shows(list.getAdapter().getView(i, null, list), text)) return true;
		}
		return false;
	}

	static ListView listOf(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	static VipCentreActivity centre() {
		VipCentreActivity c = start(VipCentreActivity.class, null);
		// The tests treat the ￥ prefix on the amount as a sign that the centre has loaded.
		await(() -> text(c, R.id.hongbao).startsWith("￥"));
		return c;
	}

	/** Opens the red-packet dialog of the centre; its content view. */
	static View extractDialog(VipCentreActivity c) {
		c.findViewById(R.id.llt_duihuanhongbao).performClick();
		// The dialog's root is reached through btn_pos, so callers can find every field of the
		// dialog from one view.
		return ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).getRootView();
	}
}
