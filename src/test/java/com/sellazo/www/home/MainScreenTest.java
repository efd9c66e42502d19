/*
 * Starts MainActivity against the test server and checks what each tab shows and what each click
 * starts. Expected titles are first fetched through UserProvider from the same server. The test
 * then uses await to poll the tab's fragment view, found by its tab tag, until they appear.
 * Started activities are read in turn through nextStarted, and drain() empties that queue before a
 * click so that the next intent read is the one the click caused.
 */
package com.sellazo.www.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;
import com.sellazo.www.entity.dataEntity.JadeInvestmentEntity;
import com.sellazo.www.entity.response.DebtJadeList;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import www.thl.com.ui.dialog.AdDialog;

public class MainScreenTest extends AppTest {

	@Test
	public void homeTabShowsBannersFeaturedJadeGoodsAndNotice() {
		// Page 1 of the jade list and of the goods list gives the first titles the home tab should
		// show.
		UserProvider api = new UserProvider(RuntimeEnvironment.getApplication());
		String jade = ((JadeInvestmentEntity) api.getJadeList(1).getList().get(0)).title;
		List<?> goods = api.getMallList(1).getList();
		MainActivity main = start(MainActivity.class, null);
		View home = tab(main, "homepage");
		await(() -> shows(home, jade) && shows(home, ((GoodInfoEntity) goods.get(0)).title)
				&& shows(home, ((GoodInfoEntity) goods.get(1)).title) && shows(home, "关于平台系统升级维护的公告")
				&& shows(home, "邀请好友") && shows(home, "安全保障"));

		// Two banners: the pager starts at a multiple of their count, on the first one.
		ViewPager pager = home.findViewById(R.id.pager);
		// 20000 divided by the two banners leaves 0, the index of the first banner.
		await(() -> pager.getCurrentItem() == 20000);
		// Clears the intents the main screen started while loading, so the nextStarted below
		// returns the banner's page.
		drain();
		// Each page's tag holds its pager position; neighbouring pages are children too, so only
		// the one at 20000 is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ((Integer) pager.getChildAt(i).getTag() == 20000) pager.getChildAt(i).performClick();
		}
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("/activity/newcomer", page.getStringExtra("url"));
		assertEquals("新手专享", page.getStringExtra("title"));
	}

	@Test
	public void meetYouAndTransferTabsShowTheirLists() {
		UserProvider api = new UserProvider(RuntimeEnvironment.getApplication());
		String jade = ((JadeInvestmentEntity) api.getJadeList(1).getList().get(0)).title;
		// The first transfer entry in starttime order is what the transfer tab must show.
		String debt = ((DebtJadeList.ListBean) api.debtJadeList(1, "starttime").getList().get(0)).title;
		MainActivity main = start(MainActivity.class, null);
		// Tabs are switched by clicking their tab views, and the current tag is read from the
		// static tab host.
		main.findViewById(R.id.tab_meetyou).performClick();
		assertEquals("meetyou", MainActivity.getTabHost().getCurrentTabTag());
		await(() -> shows(tab(main, "meetyou"), jade));
		main.findViewById(R.id.tab_zhuanrang).performClick();
		assertEquals("zhuanrang", MainActivity.getTabHost().getCurrentTabTag());
		await(() -> shows(tab(main, "zhuanrang"), debt));
	}

	@Test
	public void moreTabShowsItsMenuAndSignedOutAccountTabOpensLogin() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab_more).performClick();
		View more = tab(main, "more");
		for (String item : new String[] {"官方公告", "帮助中心", "计算器", "联系客服", "清除缓存", "检查更新", "给我们评分", "关于我们"}) {
			assertTrue(item, shows(more, item));
		}
		assertTrue(shows(more, "当前版本：1.0"));

		// Drains the queue so that the intent read next is the one the account tab starts.
		drain();
		main.findViewById(R.id.tab_account).performClick();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login request carries selectAccount 333, and while the user is signed out the tab
		// host stays on more instead of switching to account.
		assertEquals(333, login.getIntExtra("selectAccount", 0));
		assertEquals("more", MainActivity.getTabHost().getCurrentTabTag());
	}

	@Test
	public void adPopUpShowsTheStandInsAdAndBackAsksBeforeLeaving() {
		MainActivity main = start(MainActivity.class, null);
		// The ad dialog appears only after its request is answered, so the test waits until it is
		// both created and showing.
		await(() -> ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog ad = ShadowDialog.getLatestDialog();
		// While the ad shows, back only closes it.
		back(main);
		assertFalse(ad.isShowing());
		// That back press opened no new dialog.
		assertEquals(ad, ShadowDialog.getLatestDialog());
		// Drains the queue so that the ad click's page is the next intent read.
		drain();
		ad.findViewById(www.thl.com.commonbasemonbase.R.id.thl_iv_ad).performClick();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("/activity/spring", page.getStringExtra("url"));
		assertEquals("春季玉石节", page.getStringExtra("title"));

		// With the ad gone, back asks before leaving; the negative button keeps the main screen
		// open.
		back(main);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertTrue(shows(confirm.getWindow().getDecorView(), "是否确认退出应用？"));
		confirm.findViewById(www.thl.com.commonbasemonbase.R.id.thl_btn_neg).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void signingInFromTheAccountTabReturnsToTheSameMainScreenOnThatTab() throws Exception {
		StandInServer.User u = server.addUser(unique("u"), newPhone(), "secret1");
		// Built through a controller rather than start, so the same instance can be stopped and
		// later handed the new intent.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		drain();
		main.findViewById(R.id.tab_account).performClick();
		// Stops the main screen while the login screen covers it.
		controller.pause().stop();
		LoginActivity login = start(LoginActivity.class, nextStarted());
		((EditText) login.findViewById(R.id.edittext_text)).setText(u.username);
		((EditText) login.findViewById(R.id.edittext_password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		await(login::isFinishing);

		// Android hands the intent to the main screen already running when it is single-task.
		Intent back = nextStarted();
		ActivityInfo info = main.getPackageManager().getActivityInfo(back.getComponent(), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		// newIntent before restart and resume delivers the login result to the running screen,
		// which then switches to the account tab.
		controller.newIntent(back).restart().resume();
		assertEquals("account", MainActivity.getTabHost().getCurrentTabTag());
		await(() -> shows(tab(main, "account"), u.username));
	}

	/** The view of the tab's fragment. */
	private static View tab(MainActivity main, String tag) {
		// An unknown tag gives a null fragment, and the call fails.
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static void back(MainActivity main) {
		// Calls onKeyDown directly, so only the activity's own back handling runs.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Forgets the activities started so far. */
	private static void drain() {
		// Each nextStarted call takes the next intent, so looping until null empties the queue.
		while (nextStarted() != null) {
		}
	}
}
