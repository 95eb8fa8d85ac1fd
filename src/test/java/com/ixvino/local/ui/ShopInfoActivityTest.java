package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	static ShopInfoActivity start(Intent intent) {
		assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
		ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		TestUtil.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return grid.getAdapter() != null && text(shop, R.id.sccount_TextView).length() > 0;
		});
		return shop;
	}

	static String text(ShopInfoActivity shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	@Test
	public void shopFromShopTab() {
		TestUtil.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shops = ((PullToRefreshListView) main.findViewById(R.id.shop_ListView)).getRefreshableView();
		TestUtil.idleUntil(() -> shops.getAdapter() != null);
		shops.performItemClick(null, 1, 1);
		ShopInfoActivity shop = start(shadowOf(main).getNextStartedActivity());
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		assertEquals("家居", text(shop, R.id.shopType_TextView));
		assertEquals(10, grid.getAdapter().getCount());
		TaoActivityTest.pullUp((PullToRefreshBase<?>) shop.findViewById(R.id.scrollView));
		TestUtil.idleUntil(() -> grid.getAdapter().getCount() == 12);

		int count = Integer.parseInt(text(shop, R.id.sccount_TextView).replace("收藏数：", ""));
		shop.findViewById(R.id.collect_TextView).performClick();
		TestUtil.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏数：" + (count + 1), text(shop, R.id.sccount_TextView));
		assertEquals("取消收藏", text(shop, R.id.collect_TextView));
		shop.findViewById(R.id.collect_TextView).performClick();
		TestUtil.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏数：" + count, text(shop, R.id.sccount_TextView));

		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1001, intent.getIntExtra("SPID", 0));

		shop.findViewById(R.id.otherShop_TextView).performClick();
		intent = shadowOf(shop).getNextStartedActivity();
		ShopListActivity others = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) others.findViewById(R.id.listView)).getRefreshableView();
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		assertEquals(6, TaoActivityTest.column(list, R.id.item_list_shop_name).size());
		list.performItemClick(null, 2, 2);
		ShopInfoActivity second = start(shadowOf(others).getNextStartedActivity());
		assertEquals("地址：建设路2号", text(second, R.id.dddz_TextView));
	}
}
