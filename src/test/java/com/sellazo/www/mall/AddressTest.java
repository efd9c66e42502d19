/*
 * Runs the address screens the way a user would: the management list, the add and update forms and
 * the area picker, with every change checked both on screen and in the address list read back
 * through UserProvider. Activities are started one at a time, and results between them are handed
 * on by hand through shadowOf(...).receiveResult, because only the first screen of a chain is
 * actually running. Each list check waits with await, because the list reloads in the background
 * whenever the management screen resumes. The first test goes add, edit, add a second, make it
 * default, delete; the second walks the form's checks field by field, then the five-address cap
 * and the rule that the default stays on.
 */
package com.sellazo.www.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellazo.www.AppTest;
import com.sellazo.www.R;
import com.sellazo.www.entity.dataEntity.AddressEntity;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.address.AddNewAddressActivity;
import com.sellazo.www.ui.homePage.address.AddressManagementActivity;
import com.sellazo.www.ui.homePage.address.SelectAreaActivity;
import com.sellazo.www.ui.homePage.address.UpdateAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AddressTest extends AppTest {

	private static List<AddressEntity> addresses() {
		// Reads page 1 straight from the provider, bypassing the screens, so the asserts see what
		// the server stored.
		return new UserProvider(RuntimeEnvironment.getApplication()).getAddressListResponse(1).result.list;
	}

	/**
	 * Every input row reuses the id add_address_input_et, so the row is found by its own id first
	 * and the field inside it.
	 */
	private static void type(View form, int input, String text) {
		((EditText) form.findViewById(input).findViewById(R.id.add_address_input_et)).setText(text);
	}

	/** Picks province, city and district on the area screen by their names. */
	private static void pickArea(SelectAreaActivity s, String... names) {
		ListView list = (ListView) s.findViewById(R.id.listview);
		for (String name : names) {
			// A one-element array so the waiting lambda can record the position it found.
			int[] at = {-1};
			// After each pick the list loads the next level, so each name is waited for before it
			// is clicked; if a name appears twice, the last row wins.
			await(() -> {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					View row = list.getAdapter().getView(i, null, list);
					if (shows(row, name)) at[0] = i;
				}
				return at[0] >= 0;
			});
			list.performItemClick(null, at[0], at[0]);
		}
	}

	/** Clicks a view in the list's row at the position, as bound by the list. */
	private static void clickInRow(ListView list, int position, int id) {
		// getView with no view to reuse builds and binds a fresh row, so the click runs the
		// listener the adapter sets for that position.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	private static void confirmDialog() {
		// Presses the positive button of the library dialog that was shown last.
		ShadowDialog.getLatestDialog().findViewById(R.id.thl_btn_pos).performClick();
	}

	@Test
	public void addEditMakeDefaultAndDeleteAddresses() {
		signIn("secret1");
		// The controller is kept so pause().resume() can later make the screen reload its list.
		ActivityController<AddressManagementActivity> m = Robolectric.buildActivity(AddressManagementActivity.class).setup();
		AddressManagementActivity manage = m.get();
		// The indicator becomes visible once the first, empty load has finished.
		await(() -> manage.findViewById(R.id.indicator_ll).getVisibility() == View.VISIBLE);
		manage.findViewById(R.id.btn_add_addr).performClick();
		AddNewAddressActivity add = start(AddNewAddressActivity.class, nextStarted());
		View form = add.getWindow().getDecorView();
		type(form, R.id.input_name, "张三");
		type(form, R.id.input_phone_num, "13800000001");
		add.findViewById(R.id.district_ll).performClick();
		// The picker is started from the request the form made, and its result is handed back with
		// that same request.
		ShadowActivity.IntentForResult areaRequest = shadowOf(add).getNextStartedActivityForResult();
		SelectAreaActivity area = start(SelectAreaActivity.class, areaRequest.intent);
		pickArea(area, "广东省", "广州市", "天河区");
		assertTrue(area.isFinishing());
		shadowOf(add).receiveResult(areaRequest.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		// The form joins the three picked names with spaces.
		assertTrue(shows(add, "广东省 广州市 天河区"));
		((EditText) add.findViewById(R.id.detail_address_et)).setText("天河路1号");
		// Clears the form's last-click time so the save tap is taken as a new click.
		AddNewAddressActivity.Tools.lastClickTime = 0;
		add.findViewById(R.id.save_btn).performClick();
		await(add::isFinishing);
		assertEquals("地址添加成功。", ShadowToast.getTextOfLatestToast());

		m.pause().resume();
		ListView list = (ListView) manage.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 1);
		AddressEntity first = addresses().get(0);
		// The area id saved is the code of the district picked on the area screen.
		assertEquals("440106", first.area_id);
		// The only address is stored with "2", the value that marks the default.
		assertEquals("2", first.is_default);

		// edit it
		clickInRow(list, 0, R.id.address_edit_btn);
		UpdateAddressActivity edit = start(UpdateAddressActivity.class, nextStarted());
		type(edit.getWindow().getDecorView(), R.id.input_name, "张三丰");
		edit.findViewById(R.id.save_btn).performClick();
		await(edit::isFinishing);
		assertEquals("张三丰", addresses().get(0).consignee);

		// a second address, then make it the default
		new UserProvider(RuntimeEnvironment.getApplication()).requestAddressSave("add", 0, "李四", "110105",
				"北京市 朝阳区", "建国路2号", "13900000002", "1");
		// Resuming reloads the list, which now holds the address saved through the provider.
		m.pause().resume();
		// Waits until row 1 is bound to the new name, not just until the count is right.
		await(() -> list.getAdapter().getCount() == 2 && shows(list.getAdapter().getView(1, null, list), "李四"));
		clickInRow(list, 1, R.id.address_default_rl);
		confirmDialog();
		await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second address now holds "2" and the first has dropped to "1": one default at a
		// time, with the order kept as added.
		assertEquals("1", addresses().get(0).is_default);
		assertEquals("2", addresses().get(1).is_default);

		// delete the first
		await(() -> list.getAdapter().getCount() == 2);
		clickInRow(list, 0, R.id.address_delete_btn);
		confirmDialog();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("李四", addresses().get(0).consignee);
		assertEquals(1, addresses().size());
	}

	@Test
	public void addressChecks() {
		signIn("secret1");
		AddNewAddressActivity add = start(AddNewAddressActivity.class, null);
		View form = add.getWindow().getDecorView();
		// the first address can only be the default
		add.findViewById(R.id.default_address_rl).performClick();
		assertEquals("唯一地址只能设为默认。", ShadowToast.getTextOfLatestToast());
		View save = add.findViewById(R.id.save_btn);
		// Each save checks the fields in order and reports the first one that fails.
		save.performClick();
		assertEquals("收件人不可为空白。", ShadowToast.getTextOfLatestToast());
		type(form, R.id.input_name, "张三");
		save.performClick();
		assertEquals("手机号不可为空白。", ShadowToast.getTextOfLatestToast());
		type(form, R.id.input_phone_num, "12800000001");
		save.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.input_phone_num, "13800000001");
		save.performClick();
		assertEquals("请选择所在地区。", ShadowToast.getTextOfLatestToast());
		// Stands for the area screen's answer: these extras and result code 1000 are what the form
		// reads.
		Intent area = new Intent();
		area.putExtra("provinceName", "北京市");
		area.putExtra("cityName", "北京市");
		area.putExtra("districtName", "海淀区");
		area.putExtra("quid", "110108");
		add.findViewById(R.id.district_ll).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 1000, area);
		// When province and city have the same name, the form shows it once.
		assertTrue(shows(add, "北京市 海淀区"));
		save.performClick();
		assertEquals("详细地址不可为空白。", ShadowToast.getTextOfLatestToast());
		// Nothing was saved, since every attempt stopped at a check.
		assertEquals(0, addresses().size());

		// the stand-in refuses a sixth address, and the list screen does not offer it
		UserProvider p = new UserProvider(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 5; i++) {
			// The server takes five addresses and answers 406 to the sixth.
			assertEquals(200, p.requestAddressSave("add", 0, "王五" + i, "110108", "北京市 海淀区", "中关村" + i, "13700000003", "1").code);
		}
		assertEquals(406, p.requestAddressSave("add", 0, "王五", "110108", "北京市 海淀区", "中关村", "13700000003", "1").code);
		AddressManagementActivity manage = start(AddressManagementActivity.class, null);
		ListView list = (ListView) manage.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 5);
		manage.findViewById(R.id.btn_add_addr).performClick();
		assertEquals("最多添加5条地址。", ShadowToast.getTextOfLatestToast());
		// Drains every started intent; filterEquals compares action, data, type, component and
		// categories, so none may target the add form.
		for (Intent started; (started = nextStarted()) != null; ) {
			assertTrue(!started.filterEquals(new Intent(manage, AddNewAddressActivity.class)));
		}

		// the default address cannot be turned off when editing
		Intent intent = new Intent(manage, UpdateAddressActivity.class);
		// The form to edit is given the address entity in the "data" extra.
		intent.putExtra("data", addresses().get(0));
		UpdateAddressActivity edit = start(UpdateAddressActivity.class, intent);
		edit.findViewById(R.id.default_address_rl).performClick();
		assertEquals("不能取消默认收货地址，可以设置其它新的默认地址。", ShadowToast.getTextOfLatestToast());
	}
}
