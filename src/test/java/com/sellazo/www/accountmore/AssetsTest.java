/*
 * Checks the asset statistics screens against figures built up on the server record: the older
 * paged screen with its three tabs, and the newer screen's plain fields. tab() polls the fragment
 * manager until a fragment of the wanted type has a view showing the text. The polling is needed
 * because the pager makes tab views on its own schedule, possibly after the data has already
 * arrived.
 */
package com.sellazo.www.accountmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.R;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.myAccount.myAssets.AssetsStatisticActivity;
import com.sellazo.www.ui.myAccount.myAssets.AssetsStatisticActivityNew;
import com.sellazo.www.ui.myAccount.myAssets.FragmentJadeAccount;
import com.sellazo.www.ui.myAccount.myAssets.FragmentJhdAccount;
import com.sellazo.www.ui.myAccount.myAssets.FragmentTotalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AssetsTest extends MoreTest {

	/** The tab's view once it is made and shows the text. */
	private static View tab(AssetsStatisticActivity a, Class<?> type, String text) {
		// A one-slot array lets the lambda hand the found view out; if several fragments match,
		// the last one found wins.
		View[] view = new View[1];
		await(() -> {
			for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null && shows(f.getView(), text)) view[0] = f.getView();
			}
			return view[0] != null;
		});
		return view[0];
	}

	@Test
	public void statisticsAndItsTabs() {
		StandInServer.User u = user("1500");
		u.points = 80;
		Map<String, Object> in = new HashMap<>();
		in.put("amount", "500");
		in.put("trade_password", "trade123");
		// Moves 500 out of the 1500 balance through currentin directly, without the UI, which
		// leaves 1000 in the balance.
		assertEquals(200, new UserProvider(RuntimeEnvironment.getApplication()).currentin(in).code);
		u.frozen = new BigDecimal("100");
		u.pendingCapital = new BigDecimal("2000");
		u.pendingProfit = new BigDecimal("120");
		u.allProfit = new BigDecimal("30");

		AssetsStatisticActivity a = start(AssetsStatisticActivity.class, null);
		// 3720 = 1000 balance + 500 moved in + 100 frozen + 2000 pending capital + 120 pending
		// profit; allProfit is not part of it.
		View total = tab(a, FragmentTotalData.class, "3720.0000");
		assertTrue(shows(total, "资产总额"));
		assertTrue(shows(total, "海带宝金额") && shows(total, "500.0000") && shows(total, "80"));
		a.findViewById(R.id.rbtn2).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(shows(tab(a, FragmentJadeAccount.class, "150.0000"), "2000.0000"));
		a.findViewById(R.id.rbtn3).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		tab(a, FragmentJhdAccount.class, "0.0000");

		AssetsStatisticActivityNew b = start(AssetsStatisticActivityNew.class, null);
		await(() -> text(b, R.id.tv_zichanzonger).equals("3720.0000"));
		assertEquals("500.0000", text(b, R.id.tv_haidaibaojiner));
		// 2120 is the pending capital plus the pending profit.
		assertEquals("2120.0000", text(b, R.id.tv_daishoujiner));
		assertEquals("80", text(b, R.id.tv_keyongjifen));
	}

	@Test
	public void answerBeforeThePagerMadeTheTabs() {
		user("10");
		ActivityController<AssetsStatisticActivity> c = Robolectric.buildActivity(AssetsStatisticActivity.class)
				.create().start().resume();
		// The activity is resumed but not yet visible, and the wait for the loading dialog to
		// close means the answer arrived before the tabs were laid out; once visible() lays them
		// out, the total tab must still show the balance of 10.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		c.visible();
		tab(c.get(), FragmentTotalData.class, "10.0000");
	}
}
