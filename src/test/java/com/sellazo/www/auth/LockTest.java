/*
 * Drives the lock screens with Robolectric for a signed-in user: setting and checking a gesture on
 * a drawn pad, fingerprint checking through a shadowed sensor, and the lock the app opens when a
 * stopped screen comes back. Each test signs in and writes settings through BaseConfiguration or
 * SharedPreferencesUtils. It then starts a lock screen, waits with locked() until that screen
 * shows the user's name, and feeds it touches or sensor results. The helpers hold no state of
 * their own. What carries from one screen to the next is what the app stores, such as the try
 * count and the gesture password, and the queue of started intents read through next().
 */
package com.sellazo.www.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.AppTest;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.homePage.register.ConfirmedSucceedActivity;
import com.sellazo.www.ui.myAccount.GesturePasswordActivity;
import com.sellazo.www.ui.myAccount.verification.FingerprintPasswordActivity;
import com.sellazo.www.ui.myAccount.verification.VerifyGesturePasswordActivity;
import com.sellazo.www.widget.gesture_password.LocusPassWordView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

import www.thl.com.utils.SharedPreferencesUtils;

/** The gesture and fingerprint lock screens, and the lock opening when the app comes back. */
public class LockTest extends AppTest {

	/**
	 * appIsBackground is a static flag that stopping and resuming screens change, so each test
	 * starts from the foreground state rather than from whatever an earlier test left.
	 */
	@Before
	public void inForeground() {
		SellaZoApplication.appIsBackground = false;
	}

	@Test
	public void setGestureTwiceThenUnlockWithIt() {
		String name = signIn("secret1").username;
		GesturePasswordActivity set = start(GesturePasswordActivity.class, null);
		LocusPassWordView pad = pad(set);
		// The first drawing is only held; nothing is stored until a second drawing matches it.
		draw(pad, 0, 1, 2, 5);
		assertEquals("再次绘制解锁图案", text(set, R.id.tishi));
		draw(pad, 0, 1, 2, 4);
		assertEquals("与上一次绘制不一致，请重新绘制", text(set, R.id.tishi));
		assertEquals(View.VISIBLE, set.findViewById(R.id.chongxinshezhishoushi).getVisibility());
		// After a mismatch nothing is stored, but the first drawing is kept, so drawing 0,1,2,5
		// once more completes the setting without starting over.
		assertNull(conf().get("gesturePassword"));
		draw(pad, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The pattern is stored as its point numbers joined by commas.
		assertEquals("0,1,2,5", conf().get("gesturePassword"));

		VerifyGesturePasswordActivity lock = locked(start(VerifyGesturePasswordActivity.class, null), name);
		draw(pad(lock), 0, 1, 2, 5);
		assertTrue(lock.isFinishing());
		// A correct gesture clears the stored try count.
		assertNull(conf().get("verifyNum"));
	}

	@Test
	public void wrongGesturesCountDownTheTriesThenSignInAgain() {
		String name = signIn("secret1").username;
		conf().put("gesturePassword", "0,1,2,5");
		VerifyGesturePasswordActivity lock = locked(start(VerifyGesturePasswordActivity.class, null), name);
		// The five tries trace as follows: this wrong gesture leaves 4. The two-point stroke below
		// also counts as a try and leaves 3. Two more wrong gestures on the new screen leave 1,
		// and the fifth opens the dialog.
		draw(pad(lock), 3, 4, 5, 8);
		assertEquals("密码错了，还可输入4次", text(lock, R.id.username));
		draw(pad(lock), 0, 1);
		assertEquals("密码错了，还可输入3次", text(lock, R.id.username));
		// The count outlives the screen.
		VerifyGesturePasswordActivity again = locked(start(VerifyGesturePasswordActivity.class, null), name);
		LocusPassWordView pad = pad(again);
		draw(pad, 6, 7, 8, 5);
		draw(pad, 6, 7, 8, 5);
		assertEquals("密码错了，还可输入1次", text(again, R.id.username));
		draw(pad, 6, 7, 8, 5);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(shows(dialog.getWindow().getDecorView(), "您已连续5次输错手势"));
		// With no tries left even the right gesture is refused.
		draw(pad, 0, 1, 2, 5);
		assertFalse(again.isFinishing());

		ShadowDialog.getLatestDialog().findViewById(R.id.thl_btn_pos).performClick();
		assertTrue(again.isFinishing());
		assertFalse(BLUser.getInstance().isLogin());
		assertNull(conf().get("gesturePassword"));
		// The login screen over the main screen (the last started comes first).
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void fingerprintUnlocks() {
		String name = signIn("secret1").username;
		// The zhiwen preference switches fingerprint checking on, and sensor(1) gives the sensor
		// one enrolled finger so that identification can start.
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "zhiwen", true);
		ShadowFingerprintManager sensor = sensor(1);
		FingerprintPasswordActivity lock = locked(start(FingerprintPasswordActivity.class, null), name);
		// Identification starts two seconds after the screen opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// This is one failure of three tries; the message is checked only after the main looper is
		// idled, so that the sensor callback has run.
		sensor.authenticationFails();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码错了，还可输入2次", text(lock, R.id.username));
		assertFalse(lock.isFinishing());
		sensor.authenticationSucceeds();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
		// A fingerprint match unlocks without signing the user out.
		assertTrue(BLUser.getInstance().isLogin());
	}

	@Test
	public void fingerprintFallsBackToGestureOrSignIn() {
		String name = signIn("secret1").username;
		conf().put("gesturePassword", "0,1,2,5");
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "zhiwen", true);
		// No finger enrolled, a gesture password set: the gesture lock, fingerprint sign-in off.
		sensor(0);
		FingerprintPasswordActivity lock = locked(start(FingerprintPasswordActivity.class, null), name);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(lock.isFinishing());
		assertEquals(VerifyGesturePasswordActivity.class.getName(), next().getComponent().getClassName());
		// The default is true, so the check passes only if false was actually written, not merely
		// because the key is absent.
		assertFalse(SharedPreferencesUtils.getBoolean(lock, "zhiwen", true));

		// The tries running out lead to the gesture lock too.
		SharedPreferencesUtils.saveBoolean(lock, "zhiwen", true);
		ShadowFingerprintManager sensor = sensor(1);
		FingerprintPasswordActivity tries = locked(start(FingerprintPasswordActivity.class, null), name);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// All three failures are queued before a single idle, so the screen handles them in a row
		// and, with no tries left, hands over to the gesture lock.
		for (int i = 0; i < 3; i++) {
			sensor.authenticationFails();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tries.isFinishing());
		assertEquals(VerifyGesturePasswordActivity.class.getName(), next().getComponent().getClassName());

		// No finger and no gesture: signed out, on to the login screen.
		conf().remove("gesturePassword");
		// Zero fingers again, now with the gesture password removed, leaves nothing to unlock
		// with.
		sensor(0);
		FingerprintPasswordActivity last = locked(start(FingerprintPasswordActivity.class, null), name);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(last.isFinishing());
		assertFalse(BLUser.getInstance().isLogin());
		// The login screen over the main screen (the last started comes first).
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void lockOpensWhenTheAppComesBack() {
		signIn("secret1");
		conf().put("gesturePassword", "0,1,2,5");
		// This screen only serves to drive the pause, stop, restart and resume steps; its first
		// start opens no lock.
		ActivityController<ConfirmedSucceedActivity> screen = Robolectric.buildActivity(ConfirmedSucceedActivity.class).setup();
		assertNull(next());
		// Stopping the only shown screen flags the app as in the background.
		screen.pause().stop();
		assertTrue(SellaZoApplication.appIsBackground);
		// Coming back with a gesture password set opens the gesture lock and clears the flag.
		screen.restart().resume();
		assertEquals(VerifyGesturePasswordActivity.class.getName(), next().getComponent().getClassName());
		assertFalse(SellaZoApplication.appIsBackground);

		// With fingerprint sign-in on, the fingerprint lock.
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "zhiwen", true);
		screen.pause().stop().restart().resume();
		assertEquals(FingerprintPasswordActivity.class.getName(), next().getComponent().getClassName());

		// Signed out, no lock.
		BLUser.getInstance().logout();
		// The flag is still set when the user is signed out; only the lock is skipped.
		screen.pause().stop();
		assertTrue(SellaZoApplication.appIsBackground);
		screen.restart().resume();
		assertNull(next());
	}

	/**
	 * Waits until the lock screen shows the user's name from the stand-in, so that its account
	 * request is answered before the test goes on.
	 */
	private static <T extends Activity> T locked(T lock, String name) {
		await(() -> name.equals(text(lock, R.id.username)));
		return lock;
	}

	/** The sensor, with the number of enrolled fingers. */
	private static ShadowFingerprintManager sensor(int fingers) {
		// Each call returns the shadow of the application's FingerprintManager, so a later call
		// changes the sensor seen by any screen started after it.
		FingerprintManager manager = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
		ShadowFingerprintManager sensor = Shadow.extract(manager);
		// Hardware is always reported present; only the enrolled count varies, and that count
		// chooses between fingerprint checking and the fallback.
		sensor.setIsHardwareDetected(true);
		sensor.setDefaultFingerprints(fingers);
		return sensor;
	}

	/** The gesture pad, laid out. */
	private static LocusPassWordView pad(Activity a) {
		// Idling the main looper lets the pending layout run; without a size, draw would have no
		// grid to place points on.
		shadowOf(Looper.getMainLooper()).idle();
		LocusPassWordView pad = a.findViewById(R.id.mLocusPassWordView);
		assertTrue(pad.getWidth() > 0 && pad.getHeight() > 0);
		return pad;
	}

	/** Draws through the points (0 to 8, by rows) with one finger, as the pad lays them out. */
	private static void draw(LocusPassWordView pad, int... points) {
		// The grid is a square of the smaller padded side, centred along the other side, and each
		// point sits at the centre of its cell. For a 300 by 400 pad with no padding, side is 300,
		// cell 100, left 0 and top 50, so point 5 (column 2, row 1) is touched at x 250, y 200.
		float w = pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight();
		float h = pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom();
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = pad.getPaddingLeft() + (w - side) / 2;
		float top = pad.getPaddingTop() + (h - side) / 2;
		// One time stamp serves as the down time and the event time of every event.
		long t = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		for (int i = 0; i < points.length; i++) {
			x = left + cell * (points[i] % 3 + 0.5f);
			y = top + cell * (points[i] / 3 + 0.5f);
			// The first point is the touch-down and the rest are moves, so consecutive points join
			// into one stroke.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts at the last point; with no points given, only an up at 0,0 is sent.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Skips started intents that have no component and returns null once none are left.
	 */
	private static Intent next() {
		Intent i = nextStarted();
		while (i != null && i.getComponent() == null) {
			i = nextStarted();
		}
		return i;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static BaseConfiguration conf() {
		// A new BaseConfiguration is made on each call, so reads reflect what the app has stored
		// by then.
		return new BaseConfiguration(RuntimeEnvironment.getApplication());
	}
}
