package com.sellazo.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import www.thl.com.ui.GuidePage;

/**
 * The program's start (README), not part of the test run: the stand-in server, then the launcher
 * as Android starts it, on through the welcome guide to the main screen. Prints each screen's
 * activity and visible texts and writes a screenshot of the last one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		print(screen);
		Intent next;
		while ((next = awaitNext()) != null) {
			// The activity is built with the intent the app sent, so its extras reach the new
			// screen.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			// The looper is idled, then given 1.5 s of real time for background requests, then
			// idled again so their results show before printing.
			await(() -> true);
			Thread.sleep(1500);
			await(() -> true);
			print(screen);
			if (screen instanceof WelcomePageActivity) {
				// The guide is paged to its end and tapped as a user would, so the following
				// screen can be opened.
				pastLastPage((GuidePage) screen.findViewById(R.id.guidePage));
			}
		}
		// The output path can be changed with the start.screenshot system property.
		File png = new File(System.getProperty("start.screenshot", "target/screenshot.png"));
		png.getParentFile().mkdirs();
		View root = screen.getWindow().getDecorView();
		// The decor view must already have a size; a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/** The next screen the app opens, or null when it opens none within a few seconds. */
	private static Intent awaitNext() throws InterruptedException {
		// There are up to 100 rounds, each advancing the looper 100 ms and sleeping 30 ms, a few
		// seconds in all.
		for (int i = 0; i < 100; i++) {
			await(() -> true);
			// Moving the looper's clock forward lets delayed posts run.
			org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next = nextStarted();
			if (next != null) return next;
			Thread.sleep(30);
		}
		return null;
	}

	/** Pages to the guide's last page and taps it, as a user does. */
	private static void pastLastPage(GuidePage guide) {
		// The guide's first child is taken to be its ViewPager.
		ViewPager pager = (ViewPager) guide.getChildAt(0);
		if (pager.getAdapter() == null) return;
		// false skips the animation, so the last page is current at once.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		await(() -> true);
		// Only the pages the pager has attached are its children; each one that has a click
		// listener is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
		}
	}

	private static void print(Activity screen) {
		// LinkedHashSet keeps texts in first-seen order and drops repeats.
		Set<String> texts = new LinkedHashSet<>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName());
		System.out.println("   " + String.join(" | ", texts));
	}

	private static void collect(View v, Set<String> texts) {
		// isShown() is false when the view or any ancestor is hidden, so hidden subtrees are
		// skipped.
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty()) texts.add(t.replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
