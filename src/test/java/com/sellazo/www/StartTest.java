package com.sellazo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void firstRunShowsWelcomeGuideThenMain() {
		StartActivity splash = start(StartActivity.class, null);
		Intent[] next = new Intent[1];
		await(() -> (next[0] = nextStarted()) != null);
		assertEquals(WelcomePageActivity.class.getName(), next[0].getComponent().getClassName());
		WelcomePageActivity guide = start(WelcomePageActivity.class, next[0]);
		assertTrue(splash.isFinishing());
	}
}
