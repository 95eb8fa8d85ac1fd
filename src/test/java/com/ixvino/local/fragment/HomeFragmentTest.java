/*
 * Tests of MainActivity's home tab against the stub server. They cover the self-turning banner and
 * its dots, and the new-services dot, which shows when the server's count is above the one
 * TipKeeper stores. They also cover the entry icons, which open screens and set MyApplication's
 * module, and how the fragment's handler messages end on failure or destroy. start builds a fresh
 * MainActivity and keeps it in main, so next and selectedDot always read the latest screen.
 */
package com.ixvino.local.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.keeper.TipKeeper;
import com.ixvino.local.ui.FoodHotelActivity;
import com.ixvino.local.ui.LocalnewsActivity;
import com.ixvino.local.ui.MainActivity;
import com.ixvino.local.ui.OutInfoActivity;
import com.ixvino.local.ui.TaoActivity;
import com.ixvino.local.ui.TourActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/** countfw of the seed: its 15 news items */
	private static final int COUNT = 15;

	/**
	 * The screen most recently built by start. next and selectedDot work on it.
	 */
	private MainActivity main;

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	private HomeFragment start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Right after setup, the fragment in tabs_content is the home tab.
		return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_content);
	}

	private String next() {
		// getNextStartedActivity consumes the intent, so each call returns a screen not yet
		// checked, or null when none was started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private int selectedDot() {
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.indicator_Layout);
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Fails if two dots carry the selected drawable. Returns -1 when none does.
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ic_pager_selected) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void bannerPagesThroughAdsWithOneDotEach() {
		start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The banner gets its adapter only after the server answers, so the test idles until the
		// adapter is set.
		TestUtil.idleUntil(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.indicator_Layout)).getChildCount());
		assertEquals(0, selectedDot());
		// every 3 s the next ad, after the last one the first again
		for (int expected : new int[] { 1, 2, 0 }) {
			// With 3 ads, each 3 s step moves the pager to 1, then 2, then back to 0, and the
			// selected dot follows the page.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertEquals(expected, pager.getCurrentItem());
			assertEquals(expected, selectedDot());
		}
	}

	@Test
	public void newServicesDotShowsWhenCountAboveStored() {
		// Stores one below the seed's 15, so the server's count is higher and the dot must appear.
		TipKeeper.setCount(RuntimeEnvironment.getApplication(), COUNT - 1);
		start();
		View dot = main.findViewById(R.id.circle0_ImageView);
		TestUtil.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(COUNT, TipKeeper.getCount(main));
		main.findViewById(R.id.item0_ImageView).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(LocalnewsActivity.class.getName(), next());

		// the count now stored is not above the server's: the dot stays hidden
		HomeFragment home = start();
		// Waits for a pending 0x10000 message on the fragment's handler before checking the dot,
		// instead of waiting a fixed time.
		TestUtil.idleUntil(() -> home.handler.hasMessages(0x10000));
		assertEquals(View.GONE, main.findViewById(R.id.circle0_ImageView).getVisibility());
		assertEquals(COUNT, TipKeeper.getCount(main));
	}

	@Test
	public void entriesOpenTheirScreensAndMoreIsToCome() {
		start();
		ShadowLooper.idleMainLooper();
		MyApplication app = (MyApplication) main.getApplication();
		main.findViewById(R.id.item1_ImageView).performClick();
		assertEquals(FoodHotelActivity.class.getName(), next());
		assertEquals(3, app.getModule());
		main.findViewById(R.id.item2_ImageView).performClick();
		assertEquals(OutInfoActivity.class.getName(), next());
		// These three entries open TaoActivity with modules 0, 1 and 2 in this order.
		// FoodHotelActivity gets module 3.
		int[] tao = { R.id.item3_ImageView, R.id.item4_ImageView, R.id.item6_ImageView };
		for (int module = 0; module < 3; module++) {
			main.findViewById(tao[module]).performClick();
			assertEquals(TaoActivity.class.getName(), next());
			assertEquals(module, app.getModule());
		}
		main.findViewById(R.id.item5_ImageView).performClick();
		assertEquals(TourActivity.class.getName(), next());
		main.findViewById(R.id.item7_ImageView).performClick();
		// item7 starts no screen and shows only a dialog.
		assertNull(next());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("敬请期待", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aFailedBannerStopsRetryingAndALoadedOneStopsAtDestroy() {
		TestUtil.whileDown(() -> {
			start();
			// Returning from the quiet wait means that for 300 ms no looper work ran and no
			// request was under way, so a failed banner load is not retried.
			TestUtil.idleUntilQuiet();
		});
		assertNull(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.tabs_content);
		// Once the banner has loaded, the handler holds a 0x10086 message. Destroying the screen
		// must remove it.
		TestUtil.idleUntil(() -> home.handler.hasMessages(0x10086));
		controller.pause().stop().destroy();
		assertFalse(home.handler.hasMessages(0x10086));

		// A screen created and destroyed without ever resuming must also leave no looper work or
		// request behind.
		Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
		TestUtil.idleUntilQuiet();
	}
}
