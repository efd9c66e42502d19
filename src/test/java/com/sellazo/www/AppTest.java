package com.sellazo.www;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import www.thl.com.utils.AESEncryptor;

/**
 * Base of the app's tests: the stand-in server runs in this process, the app is the one the
 * manifest names, and each test starts signed out with its own users.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final AtomicInteger NEXT = new AtomicInteger();
	protected StandInServer server;

	@Before
	public void startApp() throws Exception {
		server = StandInServer.start();
		// BLUser is a process-wide singleton that keeps the first context it is given; each test
		// has a new application, so hand it this one.
		Field context = BLUser.class.getDeclaredField("context");
		context.setAccessible(true);
		context.set(BLUser.getInstance(), null);
		BLUser.getInstance().initialize(RuntimeEnvironment.getApplication());
	}

	/** A user name no other test uses. */
	protected static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000000 + NEXT.incrementAndGet();
	}

	/** A new phone number no other test uses. */
	protected static String newPhone() {
		return String.format("139%08d", (System.nanoTime() / 1000 + NEXT.incrementAndGet()) % 100000000);
	}

	/** Registers a user on the stand-in and signs in as the app's login screen does. */
	protected StandInServer.User signIn(String password) {
		String name = unique("u");
		StandInServer.User u = server.addUser(name, newPhone(), password);
		android.content.Context app = RuntimeEnvironment.getApplication();
		if (new UserProvider(app).login(name, password).code % 10 != 0) fail("login refused");
		BaseConfiguration conf = new BaseConfiguration(app);
		conf.put("UserLogin", "true");
		conf.put("userName", name);
		conf.put("userPassword", AESEncryptor.encrypt(app.getPackageName(), password));
		return u;
	}

	/** Runs the main looper until the condition holds (background requests take real time). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached in time");
	}

	/** The next activity the app started, or null; the screens' permission requests are passed over. */
	protected static Intent nextStarted() {
		Intent next;
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
		return next;
	}

	/** Starts an activity as Android would, with the intent given. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** True when a shown TextView in the tree holds the text. */
	protected static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return false;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	protected static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/** A finger drag over the layout by dy pixels (up when negative), in small steps. */
	protected static void pull(View layout, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
