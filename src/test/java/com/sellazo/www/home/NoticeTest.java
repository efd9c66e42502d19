package com.sellazo.www.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.www.AppTest;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.entity.dataEntity.MessageEntity;
import com.sellazo.www.ui.more.NoticeDetailsActivity;
import com.sellazo.www.ui.more.NoticeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class NoticeTest extends AppTest {

	@Test
	public void noticesOpenFromHomeAndMoreTabThenListAndDetail() {
		MainActivity main = start(MainActivity.class, null);
		View home = main.getSupportFragmentManager().findFragmentByTag("homepage").getView();
		await(() -> shows(home, "关于平台系统升级维护的公告"));
		// Drains the activities the main screen started on launch, so each later nextStarted
		// returns what the next click started.
		while (nextStarted() != null) {
		}
		home.findViewById(R.id.notice_title).performClick();
		Intent latest = nextStarted();
		assertEquals(NoticeDetailsActivity.class.getName(), latest.getComponent().getClassName());
		assertEquals("14", latest.getStringExtra("id"));
		home.findViewById(R.id.notice_more_tv).performClick();
		assertEquals(NoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.tab_more).performClick();
		main.findViewById(R.id.notice).performClick();
		assertEquals(NoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Started separately, since under Robolectric a click only records the intent and starts
		// nothing.
		NoticeListActivity list = start(NoticeListActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		await(() -> rows.getCount() == 10);
		assertTrue(shows(list, "官方公告"));
		assertTrue(shows(rows, "关于平台系统升级维护的公告") && shows(rows, "2024-12-28"));
		// performItemClick calls the list's item listener with the row's view, position and id.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent open = nextStarted();
		assertEquals(NoticeDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("13", open.getStringExtra("id"));

		// Started from the intent the list built, so the detail receives the id extra it carries.
		NoticeDetailsActivity detail = start(NoticeDetailsActivity.class, open);
		await(() -> shows(detail, "端午节放假及客服安排通知"));
		assertTrue(shows(detail, "2024-12-27"));
		WebView body = (WebView) detail.findViewById(R.id.text_html);
		// The body is set through loadDataWithBaseURL, whose last arguments the shadow keeps.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("端午节放假及客服安排通知：详情请见正文。"));
	}

	/** SmartRefreshLayout through RefreshListViewBase: a pull up loads page 2, a pull down reloads page 1. */
	@Test
	public void noticeListLoadsMoreAndRefreshes() {
		NoticeListActivity list = start(NoticeListActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		SmartRefreshLayout refresh = (SmartRefreshLayout) list.findViewById(R.id.SmartRefreshLayout);
		// Also waits for the first refresh to end, so the later isLoading and isRefreshing checks
		// see only what the pulls start.
		await(() -> rows.getCount() == 10 && !refresh.isRefreshing());

		// Scrolled to the end and waited until the list can go no further down, so the pull up
		// comes at the end of the list.
		rows.setSelection(9);
		await(() -> !rows.canScrollVertically(1));
		pull(refresh, -300);
		// Checked straight after the pull, before the looper runs: the load has begun but no rows
		// have arrived.
		assertTrue(refresh.isLoading());
		// Fourteen is the ten rows of page 1 plus the four of page 2 appended after them.
		await(() -> rows.getCount() == 14 && !refresh.isLoading());
		assertEquals("关于启用新客服电话的公告", ((MessageEntity) rows.getItemAtPosition(13)).title);
		// Page 2 was the last: a further pull up loads nothing.
		pull(refresh, -300);
		assertTrue(!refresh.isLoading() && rows.getCount() == 14);
		// Runs what the main looper has due within the next second, so work left from the last
		// pull is done before the pull down.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// At the top, where the pull down is meant to refresh.
		rows.setSelection(0);
		await(() -> !rows.canScrollVertically(-1));
		pull(refresh, 300);
		assertTrue(refresh.isRefreshing());
		// Back to ten: a refresh puts page 1 in place of the list instead of adding to it.
		await(() -> rows.getCount() == 10 && !refresh.isRefreshing());
		assertEquals("关于平台系统升级维护的公告", ((MessageEntity) rows.getItemAtPosition(0)).title);
	}
}
