/*
 * Tests for ShopInfoActivity. start builds the screen and polls, advancing the main looper clock
 * by 200 ms on each check, until the goods grid has an adapter and the collect count is shown. The
 * tests open a shop from the home shop tab, page its goods by pulling up, open a good, browse the
 * other shops list, and toggle collecting to see the count rise and fall. They also check that
 * collecting while logged out starts LoginActivity and that a good's detail leads back to the
 * shop. Finally, with the server down, they check that pulls stop refreshing and that the
 * other-shops link starts nothing.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.list;
import static com.ixvino.local.TestUtil.text;
import static com.ixvino.local.ui.TaoActivityTest.click;
import static com.ixvino.local.ui.TaoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Builds the shop screen; waits for the shop and its goods (set 200 ms later). */
	static ShopInfoActivity start(Intent intent) {
		ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		TestUtil.idleUntil(() -> {
			// Advances the looper clock inside the condition so each poll runs work delayed by 200
			// ms before checking again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return grid.getAdapter() != null && text(shop, R.id.sccount_TextView).length() > 0;
		});
		return shop;
	}

	@Test
	public void shopFromShopTab() {
		// Logs in first so the collect clicks below succeed.
		TestUtil.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shops = list(main, R.id.shop_ListView);
		TestUtil.idleUntil(() -> shops.getAdapter() != null);
		shops.performItemClick(null, 1, 1);
		ShopInfoActivity shop = start(next(main, ShopInfoActivity.class));
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		assertEquals("家居", text(shop, R.id.shopType_TextView));
		// The first page has 10 goods; pulling up the scroll view loads the next page, making 12.
		assertEquals(10, grid.getAdapter().getCount());
		TestUtil.pull((PullToRefreshBase<?>) shop.findViewById(R.id.scrollView), true);
		TestUtil.idleUntil(() -> grid.getAdapter().getCount() == 12);

		grid.performItemClick(null, 0, 0);
		// The first grid item opens the good with SPID 1001.
		assertEquals(1001, next(shop, TaoDetailActivity.class).getIntExtra("SPID", 0));

		shop.findViewById(R.id.otherShop_TextView).performClick();
		ShopListActivity others = TaoActivityTest.follow(shop, ShopListActivity.class);
		ListView list = list(others, R.id.listView);
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		// The other-shops list shows six shops; position 5 opens the one on 建设路5号.
		assertEquals(6, TaoActivityTest.column(list, R.id.item_list_shop_name).size());
		list.performItemClick(null, 5, 5);
		ShopInfoActivity other = start(next(others, ShopInfoActivity.class));
		assertEquals("地址：建设路5号", text(other, R.id.dddz_TextView));

		// Strips the 收藏数： prefix to get the current count; collecting must add exactly one, and
		// cancelling must bring back the same number.
		int count = Integer.parseInt(text(other, R.id.sccount_TextView).replace("收藏数：", ""));
		click(other, R.id.collect_TextView, "收藏成功");
		assertEquals("收藏数：" + (count + 1), text(other, R.id.sccount_TextView));
		click(other, R.id.collect_TextView, "取消成功");
		assertEquals("收藏数：" + count, text(other, R.id.sccount_TextView));
	}

	@Test
	public void collectNeedsLoginAndShopGoodsLeadBack() {
		((MyApplication) RuntimeEnvironment.getApplication()).setModule(1);
		ShopInfoActivity shop = start(new Intent().putExtra("SHOPID", 201));
		shop.findViewById(R.id.collect_TextView).performClick();
		next(shop, LoginActivity.class);

		((GridView) shop.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		TaoDetailActivity detail = TaoDetailActivityTest.start(next(shop, TaoDetailActivity.class));
		assertEquals("海南芒果2号", text(detail, R.id.spn_TextView));
		// A detail opened from a shop offers 返回店铺, and clicking it finishes the detail.
		assertEquals("返回店铺", text(detail, R.id.enter_TextView));
		detail.findViewById(R.id.enter_TextView).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void failedLoadsEndThePullAndOtherShopsWaitForTheShop() {
		((MyApplication) RuntimeEnvironment.getApplication()).setModule(0);
		// The shop list and shop 101 are loaded while the server is still up, so the pulls below
		// start from loaded screens.
		Intent toOthers = new Intent().putExtra("MKID", 51).putExtra("SJID", 1);
		ShopListActivity others = Robolectric.buildActivity(ShopListActivity.class, toOthers).setup().get();
		TestUtil.idleUntil(() -> list(others, R.id.listView).getAdapter() != null);
		ShopInfoActivity shop = start(new Intent().putExtra("SHOPID", 101));
		PullToRefreshBase<?> shops = (PullToRefreshBase<?>) others.findViewById(R.id.listView);
		PullToRefreshBase<?> goods = (PullToRefreshBase<?>) shop.findViewById(R.id.scrollView);
		// While the server is down, the list is pulled down and the goods pulled up; after work
		// settles neither may still be refreshing, and a shop built offline starts no other-shops
		// screen when its link is clicked.
		TestUtil.whileDown(() -> {
			TestUtil.pull(shops, false);
			TestUtil.pull(goods, true);
			ShopInfoActivity offline = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("SHOPID", 101)).setup().get();
			TestUtil.idleUntilQuiet();
			assertFalse(shops.isRefreshing());
			assertFalse(goods.isRefreshing());
			offline.findViewById(R.id.otherShop_TextView).performClick();
			assertNull(shadowOf(offline).getNextStartedActivity());
		});
	}
}
