package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaoActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens TaoActivity from the home tab's tile, as the user does. */
	public static TaoActivity open(int tile) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TaoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TaoActivity.class, intent).setup().get();
	}

	/** The texts of one column of a list: the view with the given id in each row. */
	public static List<String> column(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		for (int i = first; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Empties the list, then runs the action and waits for the list's new adapter. */
	public static void reload(ListView list, Runnable action) {
		list.setAdapter(null);
		action.run();
		TestUtil.idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
	}

	/** Scrolls a pull-to-refresh list to its end and pulls up there. */
	public static void pullUp(PullToRefreshBase<?> view) {
		View inner = view.getRefreshableView();
		if (inner instanceof ListView) {
			((ListView) inner).setSelection(((ListView) inner).getCount() - 1);
		} else {
			inner.scrollTo(0, ((ScrollView) inner).getChildAt(0).getHeight());
		}
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	@Test
	public void browseHomeModule() {
		TaoActivity tao = open(R.id.item3_ImageView);
		ListView goods = ((PullToRefreshListView) tao.findViewById(R.id.goods_ListView)).getRefreshableView();
		ViewPager ads = (ViewPager) tao.findViewById(R.id.viewPager);
		ListView catetory = (ListView) tao.findViewById(R.id.catetory_ListView);
		TestUtil.idleUntil(() -> goods.getAdapter() != null && ads.getAdapter() != null);
		assertEquals(2, ads.getAdapter().getCount());
		assertEquals(3, catetory.getAdapter().getCount());
		assertEquals(10, column(goods, R.id.item_list_goods_spn).size());
		assertEquals("实木餐桌1号", column(goods, R.id.item_list_goods_spn).get(0));

		pullUp((PullToRefreshBase<?>) tao.findViewById(R.id.goods_ListView));
		TestUtil.idleUntil(() -> column(goods, R.id.item_list_goods_spn).size() == 12);

		tao.findViewById(R.id.sales_Layout).performClick();
		assertEquals("实木餐桌12号", column(goods, R.id.item_list_goods_spn).get(0));
		tao.findViewById(R.id.sales_Layout).performClick();
		assertEquals("实木餐桌1号", column(goods, R.id.item_list_goods_spn).get(0));
	}

	@Test
	public void sortsTypesCategoriesAndAds() {
		TaoActivity tao = open(R.id.item3_ImageView);
		ListView goods = ((PullToRefreshListView) tao.findViewById(R.id.goods_ListView)).getRefreshableView();
		ViewPager ads = (ViewPager) tao.findViewById(R.id.viewPager);
		TestUtil.idleUntil(() -> goods.getAdapter() != null && ads.getAdapter() != null);
		tao.findViewById(R.id.rate_Layout).performClick();
		assertEquals("4.9分", column(goods, R.id.item_list_goods_spzhpj).get(0));
		tao.findViewById(R.id.rate_Layout).performClick();
		assertEquals("3.8分", column(goods, R.id.item_list_goods_spzhpj).get(0));
		tao.findViewById(R.id.price_Layout).performClick();
		assertEquals("实木餐桌10号", column(goods, R.id.item_list_goods_spn).get(0));
		tao.findViewById(R.id.price_Layout).performClick();
		assertEquals("实木餐桌1号", column(goods, R.id.item_list_goods_spn).get(0));

		reload(goods, () -> ((RadioButton) tao.getActionBar().getCustomView().findViewById(R.id.snapup_RadioButton)).setChecked(true));
		assertEquals(Arrays.asList("布艺沙发抢购1", "布艺沙发抢购2"), column(goods, R.id.item_list_goods_spn));
		reload(goods, () -> ((ListView) tao.findViewById(R.id.catetory_ListView)).performItemClick(null, 1, 1));
		assertEquals(0, column(goods, R.id.item_list_goods_spn).size());
		reload(goods, () -> ((RadioButton) tao.getActionBar().getCustomView().findViewById(R.id.boutique_RadioButton)).setChecked(true));
		assertEquals(Arrays.asList("不锈钢炒锅1", "不锈钢炒锅2"), column(goods, R.id.item_list_goods_spn));

		ads.getChildAt(1).findViewById(R.id.item_pager_banner_content).performClick();
		Intent intent = shadowOf(tao).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1015, intent.getIntExtra("SPID", 0));
	}
}
