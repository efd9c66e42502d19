package com.sellazo.www.transfer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.entity.response.MyDebtJadeList;
import com.sellazo.www.network.UserProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the transfer tests: holdings made on the stand-in, transfers put up through the app's provider. */
abstract class TransferCase extends AppTest {
	/**
	 * The trade password every user() gets; putUp and the tests send it.
	 */
	static final String TRADE = "trade123";
	static final String MONTHLY = "按月付利润";
	static final String AT_END = "到期付利润";

	/** Signs in a new user with a trade password and the balance given. */
	StandInServer.User user(String balance) {
		// as() logs in with this same password.
		StandInServer.User u = signIn("secret1");
		u.tradePassword = TRADE;
		u.balance = new BigDecimal(balance);
		return u;
	}

	/** Signs the app in again as a user made by user(). */
	static void as(StandInServer.User u) {
		assertEquals(200, new UserProvider(RuntimeEnvironment.getApplication()).login(u.username, "secret1").code);
	}

	/** Waits for the app to start the activity (other intents, e.g. permission requests, are passed by). */
	static Intent started(Class<? extends Activity> type) {
		// An array, so that the lambda can set it.
		Intent[] found = {null};
		await(() -> {
			// Each nextStarted() takes an intent off the queue, so those ahead of the match are
			// gone for later callers.
			for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
				// Intents without a component are passed by.
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Lets requests started a moment ago finish (screens that recompute on each keystroke). */
	static void settle() {
		// Wall-clock time: half a second whatever the app does.
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
	}

	/** A holding of the user: shares at the price each, bought the days ago. */
	StandInServer.Investment holding(StandInServer.User u, String title, int price, int num, String apr, int period,
			int daysAgo, String repayType) {
		StandInServer.Investment h = new StandInServer.Investment();
		h.id = server.nextId();
		h.userId = u.id;
		h.title = title;
		h.num = num;
		// Multiplied as long so that price x num cannot overflow int; 1000 x 5 gives 5000.
		h.amount = BigDecimal.valueOf((long) price * num);
		h.apr = new BigDecimal(apr);
		h.period = period;
		// In seconds; daysAgo x 86400L stays in long.
		h.time = System.currentTimeMillis() / 1000 - daysAgo * 86400L;
		h.repayType = repayType;
		server.investments.add(h);
		return h;
	}

	/** Puts shares of the signed-in user's holding on the market; answers the transfer's id. */
	static String putUp(StandInServer.Investment h, int stock, String discount) {
		Context app = RuntimeEnvironment.getApplication();
		UserProvider p = new UserProvider(app);
		// Runs as whoever is signed in. The discount goes as text, e.g. "1.5" percent.
		assertEquals(200, p.DebtJadeCreate(String.valueOf(h.id), TRADE, String.valueOf(stock), discount).code);
		MyDebtJadeList mine = p.MyDebtJadeList(1);
		// Relies on page 1 listing the newest transfer first.
		return ((MyDebtJadeList.ListBean) mine.result.list.get(0)).id;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's row at the position, as its adapter binds it (also rows off the screen). */
	static View row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		// Binding by hand gives a view even for rows the list has not laid out.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/** Turns the wheels of the picker dialog shown last to the positions and confirms. */
	static void pick(int... positions) {
		List<NumberPicker> wheels = new ArrayList<>();
		List<Button> buttons = new ArrayList<>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels, buttons);
		for (int i = 0; i < positions.length; i++) {
			// Positions go to the wheels in view order; more positions than wheels throws.
			wheels.get(i).setValue(positions[i]);
		}
		for (Button b : buttons) {
			// Clicks every button labelled 确定.
			if (b.getText().toString().equals("确定")) b.performClick();
		}
	}

	private static void collect(View v, List<NumberPicker> wheels, List<Button> buttons) {
		// NumberPicker is tested first: it is a ViewGroup, and its own inner views are not walked.
		if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
		else if (v instanceof Button) buttons.add((Button) v);
		else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wheels, buttons);
		}
	}
}
