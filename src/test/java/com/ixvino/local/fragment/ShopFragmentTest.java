/*
 * Tests of MainActivity's shop tab, reached through tab_rb_1, against the stub server. The tab has
 * a category list beside a pull-to-refresh shop list that pages on pull up. openShopTab fills the
 * fields and waits for the first page, and shopCount and shopName read the shop adapter with its
 * header rows skipped. The tests also cover category switching, a search typed on
 * SearchShopActivity that filters the list when the tab resumes, and loads that fail while the
 * server is down and then recover on a pull down.
 */
package com.ixvino.local.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.ui.MainActivity;
import com.ixvino.local.ui.SearchShopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

	/**
	 * These fields are set by openShopTab, or by the failure test, before any helper reads them.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private PullToRefreshListView shops;
	private ListView catetories;

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens the shop tab and waits for the first category's first page (seed: 12 shops of 家居店铺). */
	private void openShopTab() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.tab_rb_1).performClick();
		ShadowLooper.idleMainLooper();
		shops = (PullToRefreshListView) main.findViewById(R.id.shop_ListView);
		catetories = (ListView) main.findViewById(R.id.catetory_ListView);
		// The first page holds 10 of the seed's 12 shops in the first category.
		waitForShops(10);
	}

	private void waitForShops(int count) {
		TestUtil.idleUntil(() -> shopCount() == count);
	}

	private int shopCount() {
		ListView list = shops.getRefreshableView();
		// Returns -1 while there is no adapter, so waitForShops keeps idling. Header rows are
		// subtracted: an adapter count of 11 with one header gives 10.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private String shopName(int i) {
		ListView list = shops.getRefreshableView();
		// The row index is shifted past the headers, so i = 0 is the first shop.
		return ((TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.item_list_shop_name)).getText().toString();
	}

	private void pullUp() {
		TestUtil.pull(shops, true);
	}

	@Test
	public void categoriesAndFirstCategoryShopsPagedByPullUp() {
		openShopTab();
		assertEquals(4, catetories.getAdapter().getCount());
		assertEquals("家居店铺", ((TextView) catetories.getAdapter().getView(0, null, catetories)
				.findViewById(R.id.item_list_catetory_fln)).getText().toString());
		assertEquals("家居馆1号店", shopName(0));
		// Pulling up loads the second page, which takes the list from 10 to 12 shops, with row 10
		// the 11th shop.
		pullUp();
		waitForShops(12);
		assertEquals("家居馆11号店", shopName(10));
	}

	@Test
	public void categoryClickReloadsItsShops() {
		openShopTab();
		// Choosing category 1 shows its name in a toast and reloads the list with its 2 shops.
		catetories.performItemClick(null, 1, 1);
		assertEquals("水果店铺", ShadowToast.getTextOfLatestToast());
		waitForShops(2);
		assertEquals("鲜果坊1号店", shopName(0));
	}

	@Test
	public void searchMenuTextComesBackAsTheListSearch() {
		openShopTab();
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.action_search));
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchShopActivity.class.getName(), intent.getComponent().getClassName());
		// Counts request threads before the search screen opens, so the test can wait until that
		// screen's threads have ended.
		long threads = TestUtil.requestThreads().count();
		ActivityController<SearchShopActivity> screen = Robolectric.buildActivity(SearchShopActivity.class, intent).setup();
		SearchShopActivity search = screen.get();
		search.findViewById(R.id.search_TextView).performClick();
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		((EditText) search.findViewById(R.id.content_EditText)).setText(" 3号 ");
		search.findViewById(R.id.search_TextView).performClick();
		// With text entered, searching closes the screen. Resuming MainActivity then shows only
		// 家居馆3号店, even though the text was entered with spaces around it.
		assertTrue(search.isFinishing());
		screen.pause().stop().destroy();
		TestUtil.idleUntil(() -> TestUtil.requestThreads().count() == threads);

		controller.pause().resume();
		waitForShops(1);
		assertEquals("家居馆3号店", shopName(0));
	}

	@Test
	public void failedLoadsStopRetryingAndAPullDownLoadsAgain() {
		TestUtil.whileDown(() -> {
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			main = controller.get();
			main.findViewById(R.id.tab_rb_1).performClick();
			TestUtil.idleUntilQuiet();
			((MyApplication) main.getApplication()).setSearchText("3号");
			// All of this runs while the server is down, so the categories never get an adapter.
			controller.pause().resume();
		});
		shops = (PullToRefreshListView) main.findViewById(R.id.shop_ListView);
		catetories = (ListView) main.findViewById(R.id.catetory_ListView);
		assertNull(catetories.getAdapter());
		// With the server back, a pull down loads the first 10 shops again.
		TestUtil.pull(shops, false);
		waitForShops(10);

		TestUtil.whileDown(() -> {
			TestUtil.pull(shops, false);
			TestUtil.idleUntilQuiet();
			// A pull down that fails must leave the refreshing state once the app goes quiet.
			assertFalse(shops.isRefreshing());
		});
	}
}
