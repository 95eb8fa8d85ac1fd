/*
 * Exercises the food and hotel listing screen, the dish detail and the restaurant page against the
 * stub server. open goes through the home tab and waits for ten food rows and for the ad pager's
 * adapter. count, text and name read rows while skipping the pull-to-refresh header at adapter
 * position 0. The tests cover the first page, switching to hotels, paging by pull-up and reloading
 * by pull-down, and two-way sorting by sales, price and rating. They also cover opening details
 * from rows and ads, the collect toggle, and recovery after loads fail while the server is down.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.TestUtil.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FoodHotelActivityTest {

	/**
	 * A field rather than a local, because it is assigned inside a lambda, and Java lambdas can
	 * only capture effectively final locals.
	 */
	private ActivityController<FoodHotelActivity> controller;

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Home tab → 酒店餐饮, waits for the ads and the first page of food. */
	static FoodHotelActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.item1_ImageView).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		FoodHotelActivity a = Robolectric.buildActivity(FoodHotelActivity.class, next).setup().get();
		ViewPager ads = (ViewPager) a.findViewById(R.id.viewPager);
		// Waits for both loads: ten food rows and a set ad adapter. Either one alone could arrive
		// first.
		idleUntil(() -> count(list(a)) == 10 && ads.getAdapter() != null);
		return a;
	}

	/** Rows shown, without the pull-to-refresh header. */
	static int count(ListView lv) {
		// Returns -1 when no adapter is set, so "never loaded" differs from an empty list. An
		// empty list with its header would give 0.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 1;
	}

	static String text(ListView lv, int row, int id) {
		// Data row n sits at adapter position n + 1 because of the header; row 0 is position 1.
		View v = lv.getAdapter().getView(row + 1, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String name(ListView lv, int row) {
		return text(lv, row, R.id.item_list_foodhotel_cjspm);
	}

	static void pullUp(View ptr) {
		TestUtil.pull((PullToRefreshBase<?>) ptr, true);
	}

	static void clickAd(FoodHotelActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// Builds the page the way the adapter builds it and clicks its content view, without
		// needing the pager to lay the page out.
		View page = (View) pager.getAdapter().instantiateItem(pager, index);
		page.findViewById(R.id.item_pager_banner_content).performClick();
	}

	/**
	 * Clicks a sort header and checks rows 0 and 9 of the ten loaded rows. There is no wait, so
	 * the sort must happen on the rows already loaded.
	 */
	static void sortBy(FoodHotelActivity a, int id, String first, String last) {
		a.findViewById(id).performClick();
		ListView lv = list(a);
		assertEquals(first, name(lv, 0));
		assertEquals(last, name(lv, 9));
	}

	@Test
	public void browseFoodFromHome() {
		FoodHotelActivity a = open();
		ListView lv = list(a);
		assertEquals("招牌菜套餐1号", name(lv, 0));
		assertEquals("￥98.0", text(lv, 0, R.id.item_list_foodhotel_distance));
		assertEquals("销量：30  4.8分", text(lv, 0, R.id.item_list_foodhotel_date));
		assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	@Test
	public void switchToHotels() {
		FoodHotelActivity a = open();
		a.getActionBar().getCustomView().findViewById(R.id.hotel_RadioButton).performClick();
		ListView lv = list(a);
		idleUntil(() -> count(lv) == 2);
		assertEquals("标准间1晚", name(lv, 0));
	}

	@Test
	public void pullUpLoadsTheNextPageAndPullDownReloadsTheFirst() {
		FoodHotelActivity a = open();
		View ptr = a.findViewById(R.id.listView);
		ListView lv = list(a);
		pullUp(ptr);
		// The second page adds two rows, 10 + 2 = 12, ending with item 12.
		idleUntil(() -> count(lv) == 12);
		assertEquals("招牌菜套餐12号", name(lv, 11));
		TestUtil.pull((PullToRefreshBase<?>) ptr, false);
		// A pull-down replaces the list with the first page of ten again instead of appending.
		idleUntil(() -> count(lv) == 10);
	}

	@Test
	public void sortsTheLoadedListDownThenUp() {
		FoodHotelActivity a = open();
		// sales rise and prices fall with the number; ratings cycle 4.8, 4.1, 3.9
		sortBy(a, R.id.sales_Layout, "招牌菜套餐10号", "招牌菜套餐1号");
		sortBy(a, R.id.sales_Layout, "招牌菜套餐1号", "招牌菜套餐10号");
		sortBy(a, R.id.price_Layout, "招牌菜套餐1号", "招牌菜套餐10号");
		sortBy(a, R.id.price_Layout, "招牌菜套餐10号", "招牌菜套餐1号");
		// stable: equal ratings keep the price order 10 … 1
		sortBy(a, R.id.rate_Layout, "招牌菜套餐10号", "招牌菜套餐3号");
		sortBy(a, R.id.rate_Layout, "招牌菜套餐9号", "招牌菜套餐1号");
		// another column starts down again
		sortBy(a, R.id.sales_Layout, "招牌菜套餐10号", "招牌菜套餐1号");
	}

	@Test
	public void openDishDetailWithComments() {
		FoodHotelActivity a = open();
		ListView lv = list(a);
		// Position 2 is data row 1 once the header is counted, that is dish 2, hence SPID 4002.
		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(4002, next.getIntExtra("SPID", 0));
		TaoDetailActivity d = Robolectric.buildActivity(TaoDetailActivity.class, next).setup().get();
		ListView comments = ((PullToRefreshListView) d.findViewById(R.id.listView)).getRefreshableView();
		idleUntil(() -> comments.getAdapter() != null);
		assertEquals("招牌菜套餐2号", ((TextView) d.findViewById(R.id.spn_TextView)).getText().toString());
		assertEquals("总评论：12", ((TextView) d.findViewById(R.id.pCount_TextView)).getText().toString());
		// two headers: the pull-to-refresh one and the goods header
		assertEquals(12, comments.getAdapter().getCount());
		pullUp(d.findViewById(R.id.listView));
		idleUntil(() -> comments.getAdapter().getCount() == 14);
		// enter the restaurant: the goods' shopId is its cjdpid
		d.findViewById(R.id.enter_TextView).performClick();
		assertEquals(402, shadowOf(d).getNextStartedActivity().getIntExtra("SHOPID", 0));
	}

	@Test
	public void openRestaurantFromItsAd() {
		FoodHotelActivity a = open();
		clickAd(a, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
		ShopInfoActivity s = Robolectric.buildActivity(ShopInfoActivity.class, next).setup().get();
		TextView name = (TextView) s.findViewById(R.id.shopType_TextView);
		GridView grid = (GridView) s.findViewById(R.id.gridView);
		// Each poll also advances the main looper 200 ms so that delayed posts on the shop page
		// get to run before the name and grid are checked.
		idleUntil(() -> {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			return name.getText().length() > 0 && grid.getAdapter() != null;
		});
		assertEquals("老味道餐厅2号店", name.getText().toString());
		assertEquals(6, grid.getAdapter().getCount());
		// The grid has no header, so position 0 is its first goods item.
		grid.performItemClick(null, 0, 0);
		Intent goods = shadowOf(s).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(4002, goods.getIntExtra("SPID", 0));
	}

	@Test
	public void adNamingGoodsOpensItsDetailEvenWhenItNamesAShop() {
		FoodHotelActivity a = open();
		clickAd(a, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4013, next.getIntExtra("SPID", 0));
	}

	@Test
	public void detailShowsTheUsersCollectStateAndCount() {
		// Collecting needs a logged-in user, so the login happens before the screen is opened.
		TestUtil.login();
		FoodHotelActivity a = open();
		// Position 5 is data row 4 after the header.
		list(a).performItemClick(null, 5, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		TaoDetailActivity d = Robolectric.buildActivity(TaoDetailActivity.class, next).setup().get();
		TextView collect = (TextView) d.findViewById(R.id.collect_TextView);
		idleUntil(() -> ((TextView) d.findViewById(R.id.spn_TextView)).getText().length() > 0);
		assertEquals("我要收藏", collect.getText().toString());
		collect.performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second detail screen built from the same intent shows the collected state and count.
		// This confirms that the server kept the collect.
		TaoDetailActivity again = Robolectric.buildActivity(TaoDetailActivity.class, next).setup().get();
		TextView collect2 = (TextView) again.findViewById(R.id.collect_TextView);
		idleUntil(() -> collect2.getText().toString().equals("取消收藏"));
		assertEquals("总收藏：1", ((TextView) again.findViewById(R.id.collectCount_TextView)).getText().toString());
		collect2.performClick();
		idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failedLoadsStopRetryingAPullDownLoadsAgainAndTheBannerStopsAtDestroy() {
		// The screen is built and left to settle inside whileDown, so its first loads fail.
		TestUtil.whileDown(() -> {
			controller = Robolectric.buildActivity(FoodHotelActivity.class).setup();
			TestUtil.idleUntilQuiet();
		});
		FoodHotelActivity a = controller.get();
		// After the failed loads there is no ad adapter and no list adapter, so count reports -1
		// rather than an empty list.
		assertNull(((ViewPager) a.findViewById(R.id.viewPager)).getAdapter());
		assertEquals(-1, count(list(a)));
		// A pull-down after the failure loads the first page normally.
		TestUtil.pull((PullToRefreshBase<?>) a.findViewById(R.id.listView), false);
		idleUntil(() -> count(list(a)) == 10);

		controller = Robolectric.buildActivity(FoodHotelActivity.class).setup();
		// Waits until the activity's handler has a 0x10086 message queued. After pause, stop and
		// destroy, no such message may remain.
		idleUntil(() -> controller.get().handler.hasMessages(0x10086));
		controller.pause().stop().destroy();
		assertFalse(controller.get().handler.hasMessages(0x10086));
	}
}
