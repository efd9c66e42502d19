package com.sellazo.www.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.meetYou.JadeInvestDetailActivity;
import com.sellazo.www.ui.meetYou.JadePicturesActivity;
import com.sellazo.www.ui.meetYou.JadeTradeRecord;
import com.sellazo.www.ui.meetYou.TouziJieshaoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The meet-you tab's project list, a project's detail and the pages it opens. */
public class JadeProjectTest extends AppTest {

	@Test
	public void meetYouTabListsProjectsPagesRefreshesAndOpensDetail() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab_meetyou).performClick();
		View tab = main.getSupportFragmentManager().findFragmentByTag("meetyou").getView();
		RecyclerView list = tab.findViewById(R.id.RecyclerView);
		View refresh = tab.findViewById(R.id.SmartRefreshLayout);
		// Five rows are the first page.
		await(() -> list.getAdapter().getItemCount() == 5);
		assertTrue(shows(tab, "和田玉籽料平安扣"));

		// Pulled up at the end of the first page: the second page comes after it.
		list.scrollToPosition(4);
		await(() -> !list.canScrollVertically(1));
		pull(refresh, -300);
		// Seven is the five rows of page 1 plus two more.
		await(() -> list.getAdapter().getItemCount() == 7);
		// RecyclerView binds only rows near the screen, so the last row is scrolled to before its
		// text is looked for.
		list.scrollToPosition(6);
		await(() -> shows(tab, "墨玉貔貅手把件"));
		assertTrue(shows(tab, "已完成"));

		// Pulled down at the top: the first page again.
		list.scrollToPosition(0);
		await(() -> !list.canScrollVertically(-1));
		pull(refresh, 300);
		// Back to five: the refresh replaces the list with page 1.
		await(() -> list.getAdapter().getItemCount() == 5);

		// The refresh rebinds the rows, so the view holder at position 1 is awaited before it is
		// clicked.
		await(() -> list.findViewHolderForAdapterPosition(1) != null);
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent next = nextStarted();
		assertEquals(JadeInvestDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("id", 0));
	}

	@Test
	public void detailShowsRateTermProgressAndOpensPicturesRecordsIntroduction() {
		StandInServer.User buyer = server.addUser("jade" + unique("b"), newPhone(), "secret1");
		StandInServer.Investment bought = new StandInServer.Investment();
		bought.id = server.nextId();
		bought.userId = buyer.id;
		bought.jadeId = 103;
		bought.title = "岫玉福禄摆件";
		bought.amount = new java.math.BigDecimal("300");
		bought.apr = new java.math.BigDecimal("7.2");
		bought.period = 3;
		server.investments.add(bought);
		String progress = new UserProvider(RuntimeEnvironment.getApplication()).getJadeInvestDetailNew(103).result.progress;

		JadeInvestDetailActivity a = start(JadeInvestDetailActivity.class, detailIntent(103));
		await(() -> shows(a, "岫玉福禄摆件"));
		assertEquals("7.20", text(a, R.id.apr_tv));
		assertEquals("%", text(a, R.id.add_rate_tv));
		assertEquals("3", text(a, R.id.cycle_tv));
		assertEquals("个月", text(a, R.id.cycle_type_tv));
		// Only the whole part is expected: a progress of "37.5" gives "37%".
		assertEquals((int) Double.parseDouble(progress) + "%", text(a, R.id.available_mount));
		assertTrue(shows(a, "按月付利润"));
		assertTrue(shows(a, "10%"));

		a.findViewById(R.id.header_right_ll).performClick();
		a.findViewById(R.id.product_picture_tv).performClick();
		Intent pictures = nextStarted();
		assertEquals(103, pictures.getIntExtra("id", 0));
		JadePicturesActivity p = start(JadePicturesActivity.class, pictures);
		ListView picList = (ListView) p.findViewById(R.id.list);
		// The adapter may still be null when the screen opens, so that is checked before the
		// count.
		await(() -> picList.getAdapter() != null && picList.getAdapter().getCount() == 3);

		a.findViewById(R.id.buy_record_tv).performClick();
		// The records screen is started from the intent the detail built.
		JadeTradeRecord r = start(JadeTradeRecord.class, nextStarted());
		ListView records = (ListView) r.findViewById(R.id.listview);
		await(() -> records.getAdapter().getCount() > 0);
		// The first row is built straight from the adapter, so its text can be checked without a
		// layout pass.
		View row = records.getAdapter().getView(0, null, records);
		assertTrue(shows(row, "(3份)"));
		assertTrue(shows(row, buyer.username.substring(0, 2) + "***"));

		a.findViewById(R.id.product_introduction_tv).performClick();
		TouziJieshaoActivity intro = start(TouziJieshaoActivity.class, nextStarted());
		WebView page = (WebView) intro.findViewById(R.id.webview);
		// The introduction arrives as HTML through loadDataWithBaseURL and must name the project.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("岫玉福禄摆件"));
	}

	@Test
	public void signedOutTheDetailAsksToSignIn() {
		// AppTest leaves each test signed out, so the detail must show its signed-out view.
		JadeInvestDetailActivity a = start(JadeInvestDetailActivity.class, detailIntent(101));
		await(() -> a.findViewById(R.id.logout_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.login_view).getVisibility());
		a.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void projectNotOnSaleHasNoBuyButton() {
		// Signed in, so that the detail shows its signed-in view, the one that would hold the buy
		// button.
		signIn("secret1");
		JadeInvestDetailActivity a = start(JadeInvestDetailActivity.class, detailIntent(107));
		await(() -> shows(a, "墨玉貔貅手把件"));
		assertEquals(View.GONE, a.findViewById(R.id.invest_btn).getVisibility());
		assertEquals("已完成", text(a, R.id.tv_state));
		assertTrue(shows(a, "0份"));
		assertTrue(shows(a, "2024年01月01日"));
	}

	/**
	 * The detail reads its project from the int extra "id".
	 */
	static Intent detailIntent(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JadeInvestDetailActivity.class);
		intent.putExtra("id", id);
		return intent;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not on the screen.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
