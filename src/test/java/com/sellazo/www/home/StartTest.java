/*
 * Covers the first screens after launch: the splash screen, the guide pages on first run, and the
 * move to MainActivity. The stored isInstall3 value chooses the path. With nothing stored, the
 * splash screen fetches the guide pictures and starts the guide. Once the value reads "false", the
 * splash screen goes straight to the main screen after two seconds.
 */
package com.sellazo.www.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sellazo.www.AppTest;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.StartActivity;
import com.sellazo.www.WelcomePageActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.entity.response.BannerResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

	@Test
	public void firstRunShowsTheGuideThenMain() {
		StartActivity splash = start(StartActivity.class, null);
		// A one-element array lets the polling lambda keep the intent it reads.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = nextStarted()) != null);
		assertEquals(WelcomePageActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
		BannerResponse banners = (BannerResponse) next[0].getSerializableExtra("result");
		// Three guide pictures come from the server, addressed under its base URL.
		assertEquals(3, banners.result.size());
		assertEquals(server.base() + "/img/guide1.png", banners.result.get(0).image);

		WelcomePageActivity guide = start(WelcomePageActivity.class, next[0]);
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guidePage)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the last of three pages, and idling lets the pager create it.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		lastPage(pager).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Leaving the guide stores "false", so later launches skip it.
		assertEquals("false", new BaseConfiguration(guide).get("isInstall3"));
	}

	@Test
	public void guideWithoutPicturesGoesOnToMain() {
		// As the launcher opens it when /BannerConfig could not be read
		WelcomePageActivity guide = start(WelcomePageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WelcomePageActivity.class).putExtra("result", (BannerResponse) null));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals("false", new BaseConfiguration(guide).get("isInstall3"));
	}

	@Test
	public void laterRunGoesStraightToMain() {
		new BaseConfiguration(RuntimeEnvironment.getApplication()).put("isInstall3", "false");
		StartActivity splash = start(StartActivity.class, null);
		// The splash screen waits two seconds before moving on.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The page of the guide that answers a click: only the last one does. */
	private static View lastPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only the last page has a click listener; if no page has one, the test fails here.
			if (pager.getChildAt(i).hasOnClickListeners()) return pager.getChildAt(i);
		}
		throw new AssertionError("no last page");
	}
}
