/*
 * Robolectric tests of the launch path. SplashActivity waits, finishes itself, and then starts
 * either IntroActivity or MainActivity. The choice depends on whether the version stored through
 * AppUtil already equals the current version code. The splash helper runs the main looper past the
 * delay and returns the intent that was started. Each test then builds the next screen from that
 * intent and clicks through its pager.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.util.AppUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Runs SplashActivity past its 2 s delay and returns the activity it started. */
	private static Intent splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of looper time covers the splash delay; with less, the activity would not
		// have finished or started anything, and the helper would return null.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsIntro() {
		Intent next = splash();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager jumps without smoothScroll to the last of the three intro pages. The idle then
		// lets it lay that page out, so the last child is the page whose content view the click
		// reaches.
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.item_pager_content).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void laterLaunchOpensMain() {
		Application app = RuntimeEnvironment.getApplication();
		// Storing the current version code marks the intro as already seen, so the splash goes
		// straight to MainActivity.
		AppUtil.setVersion(app, AppUtil.getVersionCode(app));
		Intent next = splash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The home pager gets its adapter only after the ads arrive from the stub server, so the
		// test waits for it before counting pages and clicking one.
		TestUtil.idleUntil(() -> pager.getAdapter() != null);
		ShadowLooper.idleMainLooper();
		assertEquals(3, pager.getAdapter().getCount());
		// the first seeded home ad: mkid 51 (淘当家), spid 1001
		pager.getChildAt(0).findViewById(R.id.item_pager_banner_content).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1001, detail.getExtras().get("SPID"));
	}

	@Test
	public void introShownOnlyOnce() {
		// Robolectric resets app state between tests, so the first splash shows the intro. The
		// second splash opens MainActivity, which shows that the first run stored the version.
		assertEquals(IntroActivity.class.getName(), splash().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
	}
}
