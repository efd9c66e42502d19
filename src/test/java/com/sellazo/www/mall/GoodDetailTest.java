/*
 * Checks that a mall good opened the way the home tab opens it first shows its detail page in a
 * web view, then loads its shop detail page in a second fragment when that tab is clicked. It also
 * checks that the buy button starts MallInvestNow with the good's id. The good is the first entry
 * of page 1 of the mall list, fetched after signing in, and its two URLs are the ones each web
 * view is expected to load.
 */
package com.sellazo.www.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.sellazo.www.AppTest;
import com.sellazo.www.R;
import com.sellazo.www.base.WVJBWebViewClient;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;
import com.sellazo.www.entity.response.MallListResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.jadeMall.MallInvestNow;
import com.sellazo.www.ui.jadeMall.goodDetail.GoodDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoodDetailTest extends AppTest {

	@Test
	public void goodFromHomeTabShowsBothTabsAndLeadsToBuying() {
		signIn("secret1");
		MallListResponse goods = new UserProvider(RuntimeEnvironment.getApplication()).getMallList(1);
		// The cast assumes the first entry of the list is a GoodInfoEntity.
		GoodInfoEntity good = (GoodInfoEntity) goods.getList().get(0);
		// As the home tab opens a good
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
		intent.putExtra("data", good);
		intent.putExtra("id", good.id);
		intent.putExtra("detailGood", good.detail_url);
		intent.putExtra("mallDetail", good.shopdetail_url);
		GoodDetailActivity a = start(GoodDetailActivity.class, intent);
		Button buy = (Button) a.findViewById(R.id.invest_now_btn);
		// Once the buy button shows its label the screen has loaded, so the first fragment's web
		// view can be read.
		await(() -> "立即购买".equals(buy.getText().toString()));

		WebView goodPage = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.WebView);
		assertEquals(good.detail_url, shadowOf(goodPage).getLastLoadedUrl());
		// The good page is expected to run under the app's WVJBWebViewClient rather than a default
		// client.
		assertTrue(shadowOf(goodPage).getWebViewClient() instanceof WVJBWebViewClient);

		a.findViewById(R.id.detail_rbtn).performClick();
		// Only one fragment exists at first; the tab click adds the second, so the test waits for
		// a count of two before reading index 1.
		await(() -> a.getSupportFragmentManager().getFragments().size() == 2);
		WebView detailPage = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.WebView);
		assertEquals(good.shopdetail_url, shadowOf(detailPage).getLastLoadedUrl());

		buy.performClick();
		Intent next = nextStarted();
		assertEquals(MallInvestNow.class.getName(), next.getComponent().getClassName());
		// The buy screen gets the good's id as a string extra, the same id put into the detail
		// intent.
		assertEquals(good.id, next.getStringExtra("id"));
	}
}
