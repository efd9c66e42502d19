/*
 * Buys a mall good through MallInvestNow and checks each effect: the balance taken, the gift used,
 * the success screen's amounts and the order in MyOrderActivity. openBuying starts the screen for
 * a good id and waits until its price has loaded, addAddress saves through the provider, and buy
 * types the trade password and taps buy with the click guard cleared. State is shared through the
 * signed-in user held by server, whose balance and gifts are set before the screen opens and read
 * after the purchase. The second test tries a missing address, a wrong password and too little
 * money, and checks that nothing was charged or ordered.
 */
package com.sellazo.www.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.R;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.address.ChooseAddressActivity;
import com.sellazo.www.ui.jadeMall.MallInvestNow;
import com.sellazo.www.ui.jadeMall.MallInvestSucceed;
import com.sellazo.www.ui.meetYou.JadeInvestNow;
import com.sellazo.www.ui.myAccount.MyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class BuyGoodTest extends AppTest {

	private static MallInvestNow openBuying(String goodId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallInvestNow.class);
		intent.putExtra("id", goodId);
		MallInvestNow a = start(MallInvestNow.class, intent);
		TextView price = (TextView) a.findViewById(R.id.price_tv);
		// The price line is filled only when the good's details arrive, so later taps act on
		// loaded data.
		await(() -> price.getText().toString().startsWith("单价"));
		return a;
	}

	private static void addAddress(String name, String isDefault) {
		// "2" marks the default address, "1" an ordinary one.
		new UserProvider(RuntimeEnvironment.getApplication()).requestAddressSave("add", 0, name, "440106",
				"广东省 广州市 天河区", "天河路1号", "13800000001", isDefault);
	}

	private static void buy(MallInvestNow a, String password) {
		((EditText) a.findViewById(R.id.password_et)).setText(password);
		// Clears the last-click time kept on JadeInvestNow.Tools so each buy tap is taken as a new
		// one, even soon after the last.
		JadeInvestNow.Tools.lastClickTime = 0;
		a.findViewById(R.id.invest_btn).performClick();
	}

	@Test
	public void buyWithChosenAddressAndGiftShowsSuccessAndOrder() {
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		// The user starts with 5000 to spend.
		server.move(u, new BigDecimal("5000"), "充值", "test");
		StandInServer.Gift gift = new StandInServer.Gift();
		gift.id = server.nextId();
		gift.userId = u.id;
		gift.name = "新人红包";
		gift.amount = new BigDecimal("50");
		// A gift of 50 that applies to an order of at least 1000.
		gift.minAmount = new BigDecimal("1000");
		server.gifts.add(gift);
		addAddress("张三", "2");
		addAddress("李四", "1");

		MallInvestNow a = openBuying("1");
		// The default address is filled in when the screen opens.
		assertTrue(shows(a, "张三"));
		// choose the other address
		a.findViewById(R.id.address_item_lay).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
		ChooseAddressActivity c = start(ChooseAddressActivity.class, choose.intent);
		ListView list = (ListView) c.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The chooser answers with result code 111, which is handed back with the same request.
		assertEquals(111, shadowOf(c).getResultCode());
		shadowOf(a).receiveResult(choose.intent, 111, shadowOf(c).getResultIntent());
		assertTrue(shows(a, "李四"));

		// Raising the quantity makes the gift link appear, once the screen has recomputed the
		// amount.
		a.findViewById(R.id.plus_tv).performClick();
		TextView looking = (TextView) a.findViewById(R.id.looking_gifts);
		await(() -> looking.getVisibility() == View.VISIBLE);
		looking.performClick();
		ListView gifts = (ListView) a.findViewById(R.id.gifts_listView);
		gifts.getAdapter().getView(0, null, gifts).performClick();
		// The good costs 1088; less the 50 gift the total is 1038, shown with a thousands
		// separator.
		assertTrue(shows(a, "￥1,038.00"));

		while (nextStarted() != null) ; // the address chooser opened above
		buy(a, "trade123");
		Intent[] next = new Intent[1];
		await(() -> (next[0] = nextStarted()) != null);
		assertEquals(MallInvestSucceed.class.getName(), next[0].getComponent().getClassName());
		// 5000 - 1038 = 3962; compareTo ignores the scale of the BigDecimal.
		assertEquals(0, new BigDecimal("3962").compareTo(u.balance));
		assertTrue(gift.used);

		MallInvestSucceed done = start(MallInvestSucceed.class, next[0]);
		// The success screen shows the amount paid without a separator.
		assertTrue(shows(done, "￥1038.00"));
		// the goods' amount before the gift, after 成功购买：
		assertEquals("￥1088.00", ((TextView) done.findViewById(R.id.succeed_amount_tv)).getText().toString());
		done.findViewById(R.id.sure_btn).performClick();
		Intent orders = nextStarted();
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		MyOrderActivity o = start(MyOrderActivity.class, orders);
		await(() -> shows(o, "和田玉平安扣吊坠"));
		assertTrue(shows(o, "李四"));
		assertTrue(shows(o, "x1"));
	}

	@Test
	public void purchaseIsRefusedWithoutAddressWithWrongPasswordOrTooLittleBalance() {
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		server.move(u, new BigDecimal("100"), "充值", "test");
		MallInvestNow a = openBuying("2");
		// With no address saved, the screen prompts for one.
		assertTrue(shows(a, "确认购买前请填写默认收货地址"));
		a.findViewById(R.id.plus_tv).performClick();
		buy(a, "trade123");
		// The purchase is refused on the screen before the server is asked.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		addAddress("张三", "2");
		a = openBuying("2");
		a.findViewById(R.id.plus_tv).performClick();
		buy(a, "wrong123");
		await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		View button = a.findViewById(R.id.invest_btn);
		// The button is off while a request runs; waiting for it to come back allows the next buy.
		await(button::isClickable);

		buy(a, "trade123");
		await(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// Both failed attempts leave the balance at the 100 it started with.
		assertEquals(0, new BigDecimal("100").compareTo(u.balance));
		// No order exists after the failed purchases.
		assertEquals(0, new UserProvider(a).getMyOrder(0, 1).result.count);
	}
}
