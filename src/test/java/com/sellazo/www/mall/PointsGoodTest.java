/*
 * Walks a points exchange from start to end. A signed-in user with 500 points opens a hand-built
 * points good priced at 200 and adds an address. The user then raises the count until the points
 * run short, confirms, and finds the order in the exchange record. The address is saved through
 * UserProvider directly, and the detail screen picks it up when its controller is paused and
 * resumed. The user's points field is read afterwards to check that the total was deducted.
 */
package com.sellazo.www.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.R;
import com.sellazo.www.entity.dataEntity.MallEntity;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.ExchangeRecordActivity;
import com.sellazo.www.ui.homePage.address.AddNewAddressActivity;
import com.sellazo.www.ui.homePage.address.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PointsGoodTest extends AppTest {

	@Test
	public void exchangeForPointsWithAnAddressAndSeeTheRecord() {
		StandInServer.User u = signIn("secret1");
		// The points set on the server's user object are what the detail screen shows as
		// available.
		u.points = 500;
		MallEntity good = new MallEntity();
		good.id = "11";
		good.title = "玉石挂绳";
		good.user_price = "200";
		good.avail_count = "10";
		good.description = "手工编织的玉石挂绳";
		good.sale_starttime = "2024-01-01 10:00:00";
		good.showstatus = "0";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("data", good);
		ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
		GoodsDetailActivity a = c.get();
		View addAddress = a.findViewById(R.id.indicator_add_address);
		await(() -> addAddress.getVisibility() == View.VISIBLE && shows(a, "可用积分：500"));
		addAddress.performClick();
		// Only the start of the add-address screen is checked; the address itself is saved through
		// the provider on the next line.
		assertEquals(AddNewAddressActivity.class.getName(), nextStarted().getComponent().getClassName());
		new UserProvider(a).requestAddressSave("add", 0, "张三", "440106", "广东省 广州市 天河区", "天河路1号", "13800000001", "2");
		// Pausing and resuming makes the detail screen fetch the address again, so the saved name
		// appears.
		c.pause().resume();
		await(() -> shows(a, "张三"));

		// 500 points buy two at 200
		GoodsDetailActivity.Tools.lastClickTime = 0;
		// The count starts at one, so the first click makes two at 200, a total of 400. The second
		// click would need 600 of the 500 points, so it is refused with the toast and the total
		// stays at 400.
		a.findViewById(R.id.amount_plus_btn).performClick();
		a.findViewById(R.id.amount_plus_btn).performClick();
		assertEquals("您的可用积分不足。", ShadowToast.getTextOfLatestToast());
		assertEquals("400", ((TextView) a.findViewById(R.id.total_right_tv)).getText().toString());

		a.findViewById(R.id.submit_btn).performClick();
		// Submitting opens a confirmation dialog, and its positive button sends the exchange. A
		// second dialog replaces it once the exchange is done, which the wait below detects.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_positive_btn).performClick();
		await(() -> ShadowDialog.getLatestDialog() != confirm);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(shows(done.getWindow().getDecorView(), "恭喜您兑换成功!"));
		// 500 less the 400 total leaves 100.
		assertEquals(100, u.points);

		done.findViewById(R.id.dialog_positive_btn).performClick();
		Intent next = nextStarted();
		assertEquals(ExchangeRecordActivity.class.getName(), next.getComponent().getClassName());
		// The record screen is started with the intent sent from the success dialog, and it should
		// list the good with its 400 total and its status.
		ExchangeRecordActivity record = start(ExchangeRecordActivity.class, next);
		await(() -> shows(record, "玉石挂绳"));
		assertTrue(shows(record, "400"));
		assertTrue(shows(record, "待发货"));
	}
}
