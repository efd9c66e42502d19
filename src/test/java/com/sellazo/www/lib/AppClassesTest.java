package com.sellazo.www.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.FinanceUtil;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.ui.myAccount.GesturePasswordActivity;
import com.sellazo.www.ui.myAccount.verification.VerifyGesturePasswordActivity;
import com.sellazo.www.widget.gesture_password.LocusPassWordView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.thl.com.utils.Arith;

/** The app's own classes that its screens share: the gesture pad and the money formats. */
public class AppClassesTest extends AppTest {

	/** Draws on the laid-out pad through the centres of the cells (0 to 8, by rows). */
	private static void draw(LocusPassWordView pad, int... cells) {
		// The pad must be laid out first, or its size is zero and every point lands on 0,0.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pad.getWidth() > 0 && pad.getHeight() > 0);
		// The grid is a square on the shorter side, centred: on 900x1200 the cells are 300, left
		// is 0 and top is 150.
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		float left = (pad.getWidth() - 3 * cell) / 2;
		float top = (pad.getHeight() - 3 * cell) / 2;
		long t = SystemClock.uptimeMillis();
		// One pass more than there are cells: the last one repeats the final cell as ACTION_UP.
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, action, left + cell * (c % 3 + 0.5f), top + cell * (c / 3 + 0.5f), 0);
			pad.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void gestureIsSetWhenDrawnTwiceAlike() {
		GesturePasswordActivity a = start(GesturePasswordActivity.class, null);
		LocusPassWordView pad = (LocusPassWordView) a.findViewById(R.id.mLocusPassWordView);
		TextView tip = (TextView) a.findViewById(R.id.tishi);
		String start = tip.getText().toString();
		draw(pad, 4);
		// A single point is ignored and the prompt stays as it was.
		assertEquals(start, tip.getText().toString());
		draw(pad, 0, 1, 2);
		// Three points are fewer than the four required.
		assertEquals("最少连接4个点，请重新输入", tip.getText().toString());
		// From 0 straight to 2 passes over 1, which joins the path.
		draw(pad, 0, 2, 4, 6);
		assertEquals("再次绘制解锁图案", tip.getText().toString());
		draw(pad, 6, 4, 2, 1, 0);
		assertEquals("与上一次绘制不一致，请重新绘制", tip.getText().toString());
		assertFalse(a.isFinishing());
		draw(pad, 0, 1, 2, 4, 6);
		// Stored as the cells in drawn order, including the 1 passed over.
		assertEquals("0,1,2,4,6", new BaseConfiguration(RuntimeEnvironment.getApplication()).get("gesturePassword"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void gestureLockOpensOnlyForTheStoredPath() {
		StandInServer.User u = signIn("secret1");
		BaseConfiguration conf = new BaseConfiguration(RuntimeEnvironment.getApplication());
		conf.put("gesturePassword", "0,4,8,5");
		VerifyGesturePasswordActivity a = start(VerifyGesturePasswordActivity.class, null);
		TextView name = (TextView) a.findViewById(R.id.username);
		await(() -> u.username.equals(name.getText().toString()));
		LocusPassWordView pad = (LocusPassWordView) a.findViewById(R.id.mLocusPassWordView);
		draw(pad, 0, 4, 8, 7);
		// Five tries in all, counted down on each miss.
		assertEquals("密码错了，还可输入4次", name.getText().toString());
		// The same points in another order are another password.
		draw(pad, 8, 4, 0, 5);
		assertEquals("密码错了，还可输入3次", name.getText().toString());
		assertFalse(a.isFinishing());
		// 0 to 8 passes over 4.
		draw(pad, 0, 8, 5);
		assertTrue(a.isFinishing());
		// A match clears the failure count.
		assertNull(conf.get("verifyNum"));
	}

	@Test
	public void withdrawalAmountsAreFormattedAsTheScreenNeeds() {
		// The fee is cut to cents after its 0.01 round-up (12.367 -> 12.37, not 12.38) and
		// parses back as a number, since the screen subtracts it again.
		String fee = FinanceUtil.formatMoney("" + Arith.add(12.367, 0.01));
		assertEquals("12.37", fee);
		assertEquals(12.37, Double.valueOf(fee), 0);
		assertEquals("3.00", FinanceUtil.formatMoney("" + 3.0));
		// Anything under half a cent shows as "0.00".
		assertEquals("0.00", FinanceUtil.formatMoney("" + 0.0001));
		assertEquals("2.00", FinanceUtil.formatMoney("2"));
		assertEquals("12,345.60", FinanceUtil.formatMoneyWithSeparators(FinanceUtil.formatMoney("12345.6")));
		// Balances, limits and the amount received are rounded half up to cents.
		assertEquals("287.63", UIControlUtil.formatTwoPoint("" + Arith.sub(300, Double.valueOf(fee))));
		assertEquals("1000.00", UIControlUtil.formatTwoPoint("1000.0000"));
		assertEquals("12.35", UIControlUtil.formatTwoPoint("12.345"));
		assertEquals("0.00", UIControlUtil.formatTwoPoint(null));
		// Expected profits are cut down.
		assertEquals("12.34", UIControlUtil.formatTwoPointFloor("12.349"));
		assertEquals(118.81, UIControlUtil.twoPoint(118.81188), 0);
	}
}
