/*
 * Robolectric tests of TaoActivity, the goods list reached from a home tile, plus static helpers
 * that the other test classes import. open builds MainActivity, clicks a tile, builds the
 * TaoActivity that the click started, and idles until both the goods list and the ad pager have
 * adapters. follow and next read the intent the last click started and assert its target class.
 * column reads one text view per data row. reload clears the adapter before an action, so that
 * waiting for a new adapter detects the reload rather than the old data. The tests cover sorting,
 * type and category switches, ad clicks, failed loads and stopping the banner.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

	/** Opens TaoActivity from a home tile; waits for ads and goods. */
	public static TaoActivity open(int tile) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		TaoActivity tao = follow(main, TaoActivity.class);
		ViewPager ads = (ViewPager) tao.findViewById(R.id.viewPager);
		TestUtil.idleUntil(() -> list(tao, R.id.goods_ListView).getAdapter() != null && ads.getAdapter() != null);
		return tao;
	}

	/** Builds the activity started last by from, which must be a to. */
	public static <T extends Activity> T follow(Activity from, Class<T> to) {
		return Robolectric.buildActivity(to, next(from, to)).setup().get();
	}

	/** The activity started last, of the given class. */
	public static Intent next(Activity from, Class<?> to) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// intent can be taken only once. If nothing was started it returns null, and the next line
		// then throws a NullPointerException instead of failing an assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static View bar(Activity activity, int id) {
		// The type radio buttons live in the action bar's custom view, not in the content view, so
		// findViewById on the activity would not reach them.
		return activity.getActionBar().getCustomView().findViewById(id);
	}

	/** Clicks the view and waits for the toast. */
	public static void click(Activity activity, int id, String toast) {
		activity.findViewById(id).performClick();
		// The toast appears only after the server's answer is handled, so the test waits for the
		// latest toast text instead of idling once.
		TestUtil.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text of the given view in each row. */
	public static List<String> column(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		// Reading starts after the header rows, because getCount includes them. For example, a
		// ListView with 2 headers and a count of 12 yields the 10 texts at positions 2 to 11;
		// other AbsListViews start at 0.
		for (int i = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0; i < list.getCount(); i++) {
			// Each row is built fresh from the adapter with no convert view, so rows that are not
			// on screen are read as well.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	public static List<String> names(ListView list) {
		return column(list, R.id.item_list_goods_spn);
	}

	/** Runs the action and waits for the list's new adapter. */
	public static void reload(ListView list, Runnable action) {
		list.setAdapter(null);
		action.run();
		// The cast holds because a ListView with header views wraps even a null adapter in a
		// HeaderViewListAdapter. The wrapped adapter stays null until the activity sets its new
		// one.
		TestUtil.idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
	}

	@Test
	public void browseHomeModule() {
		TaoActivity tao = open(R.id.item3_ImageView);
		ListView goods = list(tao, R.id.goods_ListView);
		assertEquals(2, ((ViewPager) tao.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(3, ((ListView) tao.findViewById(R.id.catetory_ListView)).getAdapter().getCount());
		// Pulling up at the end of the list loads the next page, and the wait ends once all 12
		// goods are listed.
		TestUtil.pull((PullToRefreshBase<?>) tao.findViewById(R.id.goods_ListView), true);
		TestUtil.idleUntil(() -> names(goods).size() == 12);
		// The sales sort is applied to all 12 loaded goods, which puts 实木餐桌12号 first.
		tao.findViewById(R.id.sales_Layout).performClick();
		assertEquals("实木餐桌12号", names(goods).get(0));
	}

	@Test
	public void sortsTypesCategoriesAndAds() {
		TaoActivity tao = open(R.id.item3_ImageView);
		ListView goods = list(tao, R.id.goods_ListView);
		// A second click on the same sort header reverses its order: the first rate click puts
		// 4.9分 first, and the second puts 3.8分 first. Price does the same, giving 10号 and then 1号.
		tao.findViewById(R.id.rate_Layout).performClick();
		assertEquals("4.9分", column(goods, R.id.item_list_goods_spzhpj).get(0));
		tao.findViewById(R.id.rate_Layout).performClick();
		assertEquals("3.8分", column(goods, R.id.item_list_goods_spzhpj).get(0));
		tao.findViewById(R.id.price_Layout).performClick();
		assertEquals("实木餐桌10号", names(goods).get(0));
		tao.findViewById(R.id.price_Layout).performClick();
		assertEquals("实木餐桌1号", names(goods).get(0));

		// Each type or category switch replaces the adapter, so each step goes through reload.
		// Otherwise the names would be read from the previous list.
		reload(goods, () -> ((RadioButton) bar(tao, R.id.snapup_RadioButton)).setChecked(true));
		assertEquals(Arrays.asList("布艺沙发抢购1", "布艺沙发抢购2"), names(goods));
		// Category position 1 under the snapup type yields no goods, so only header rows remain
		// and the name list is empty.
		reload(goods, () -> ((ListView) tao.findViewById(R.id.catetory_ListView)).performItemClick(null, 1, 1));
		assertEquals(0, names(goods).size());
		reload(goods, () -> ((RadioButton) bar(tao, R.id.boutique_RadioButton)).setChecked(true));
		assertEquals(Arrays.asList("不锈钢炒锅1", "不锈钢炒锅2"), names(goods));

		((ViewPager) tao.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.item_pager_banner_content).performClick();
		assertEquals(1015, next(tao, TaoDetailActivity.class).getIntExtra("SPID", 0));
	}

	@Test
	public void failedLoadsStopRetryingAndTheBannerStopsOnDestroy() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.item3_ImageView).performClick();
		Intent intent = next(main, TaoActivity.class);
		ActivityController<TaoActivity> controller = Robolectric.buildActivity(TaoActivity.class, intent);
		// The activity is set up with the server down. idleUntilQuiet returning at all shows that
		// the failed loads stop, rather than retrying until the looper never goes quiet.
		TestUtil.whileDown(() -> {
			controller.setup();
			TestUtil.idleUntilQuiet();
		});
		TaoActivity tao = controller.get();
		ListView goods = list(tao, R.id.goods_ListView);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) tao.findViewById(R.id.goods_ListView);
		// None of the failed loads set an adapter, so both the ad pager and the category list stay
		// without one.
		assertNull(((ViewPager) tao.findViewById(R.id.viewPager)).getAdapter());
		assertNull(((ListView) tao.findViewById(R.id.catetory_ListView)).getAdapter());
		// Once the server is back, a pull down reloads the goods. The later pulls made while it is
		// down must each end their refreshing state and leave the list empty.
		reload(goods, () -> TestUtil.pull(pull, false));
		TestUtil.whileDown(() -> {
			goods.setAdapter(null);
			TestUtil.pull(pull, false);
			TestUtil.idleUntilQuiet();
			assertFalse(pull.isRefreshing());
		});
		assertEquals(0, names(goods).size());

		// A second screen built from the same intent loads normally, so its banner is running
		// before the activity is destroyed.
		ActivityController<TaoActivity> shown = Robolectric.buildActivity(TaoActivity.class, intent).setup();
		TestUtil.idleUntil(() -> ((ViewPager) shown.get().findViewById(R.id.viewPager)).getAdapter() != null);
		shown.pause().stop().destroy();
		// After destroy, no message with the banner's what code is left on the activity's private
		// handler, which is read by reflection, so the auto-turn does not outlive the screen.
		assertFalse(((Handler) ReflectionHelpers.getField(shown.get(), "handler")).hasMessages(0x10086));
	}
}
