/*
 * Tests for SearchGoodActivity in three scopes: all modules (search type 0, or the home tab's
 * search bar), one module (opened from TaoActivity), and one shop (opened from ShopInfoActivity's
 * search menu item). search, open and module wrap TaoActivityTest helpers and are used by the
 * tests in this class. After a result is opened, the application's module number is checked. A
 * global search is refused if run again within 30 seconds; the tests advance the main looper clock
 * by 31 seconds before searching again.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.list;
import static com.ixvino.local.ui.TaoActivityTest.bar;
import static com.ixvino.local.ui.TaoActivityTest.follow;
import static com.ixvino.local.ui.TaoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Searches for the keyword: the names found. */
	static List<String> search(SearchGoodActivity search, String keyword) {
		((EditText) bar(search, R.id.content_EditText)).setText(keyword);
		// reload clicks 搜索 and waits until the list has been reloaded, so the names read next are
		// the new answer.
		TaoActivityTest.reload(list(search, R.id.listView), () -> bar(search, R.id.search_TextView).performClick());
		return TaoActivityTest.names(list(search, R.id.listView));
	}

	/** Clicks the n-th result (from 1): the goods id opened. */
	static int open(SearchGoodActivity search, int n) {
		list(search, R.id.listView).performItemClick(null, n, n);
		return next(search, TaoDetailActivity.class).getIntExtra("SPID", 0);
	}

	static int module() {
		return ((MyApplication) RuntimeEnvironment.getApplication()).getModule();
	}

	@Test
	public void searchAllModulesAndOneModule() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		bar(main, R.id.search_Layout).performClick();
		SearchGoodActivity all = follow(main, SearchGoodActivity.class);
		assertEquals(Arrays.asList("海南芒果1号", "海南芒果2号"), search(all, "芒果"));
		// After the first 芒果 result is opened, the application's module reads 1.
		assertEquals(2001, open(all, 1));
		assertEquals(1, module());

		// The home tab's item6 image opens TaoActivity; its search finds no 芒果, finds two T恤, and
		// opening the second sets the module to 2.
		TaoActivity tao = TaoActivityTest.open(R.id.item6_ImageView);
		bar(tao, R.id.search_ImageView).performClick();
		SearchGoodActivity one = follow(tao, SearchGoodActivity.class);
		assertEquals(0, search(one, "芒果").size());
		assertEquals(Arrays.asList("纯棉T恤1号", "纯棉T恤2号"), search(one, "T恤"));
		assertEquals(3002, open(one, 2));
		assertEquals(2, module());
	}

	@Test
	public void globalSearchOncePer30SecondsAndNeedsText() {
		Intent intent = new Intent().putExtra("SEARCH_TYPE", 0);
		SearchGoodActivity all = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
		// An empty box is refused before the 30-second limit applies, so the search that follows
		// is still allowed.
		bar(all, R.id.search_TextView).performClick();
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, search(all, "苹果").size());
		// An immediate second global search is refused; idleFor then moves Robolectric's main
		// looper clock 31 seconds ahead, past the limit.
		bar(all, R.id.search_TextView).performClick();
		assertEquals("30秒内只能进行一次全局搜索", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(Arrays.asList("海南芒果1号", "海南芒果2号"), search(all, "芒果"));
	}

	@Test
	public void globalSearchPagesWithinTheLimit() {
		Intent intent = new Intent().putExtra("SEARCH_TYPE", 0);
		SearchGoodActivity all = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
		assertEquals(10, search(all, "餐桌").size());
		((EditText) bar(all, R.id.content_EditText)).setText("芒果");
		TestUtil.pull((PullToRefreshBase<?>) all.findViewById(R.id.listView), true);
		TestUtil.idleUntil(() -> TaoActivityTest.names(list(all, R.id.listView)).size() == 12);
		bar(all, R.id.search_TextView).performClick();
		assertEquals("30秒内只能进行一次全局搜索", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(Arrays.asList("海南芒果1号", "海南芒果2号"), search(all, "芒果"));
	}

	@Test
	public void shopSearchKeepsToTheShop() {
		((MyApplication) RuntimeEnvironment.getApplication()).setModule(0);
		ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("SHOPID", 102)).setup().get();
		shop.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		SearchGoodActivity search = follow(shop, SearchGoodActivity.class);
		// A word that matches goods elsewhere returns nothing here, since only this shop's goods
		// are searched.
		assertEquals(0, search(search, "餐桌").size());
		assertEquals(Arrays.asList("布艺沙发抢购1", "布艺沙发抢购2"), search(search, "沙发"));
		assertEquals(1013, open(search, 1));
	}
}
