package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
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

	/** Types the keyword into the search bar, searches and waits for the results' names. */
	static List<String> search(SearchGoodActivity search, String keyword) {
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
		((EditText) search.getActionBar().getCustomView().findViewById(R.id.content_EditText)).setText(keyword);
		TaoActivityTest.reload(list, () -> search.getActionBar().getCustomView().findViewById(R.id.search_TextView).performClick());
		return TaoActivityTest.column(list, R.id.item_list_goods_spn);
	}

	static Intent click(SearchGoodActivity search, int position) {
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void searchAllModulesAndOneModule() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getActionBar().getCustomView().findViewById(R.id.search_Layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchGoodActivity all = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("海南芒果1号", "海南芒果2号"), search(all, "芒果"));
		assertEquals(2001, click(all, 1).getIntExtra("SPID", 0));
		assertEquals(1, ((MyApplication) all.getApplication()).getModule());

		TaoActivity tao = TaoActivityTest.open(R.id.item6_ImageView);
		tao.getActionBar().getCustomView().findViewById(R.id.search_ImageView).performClick();
		intent = shadowOf(tao).getNextStartedActivity();
		SearchGoodActivity module = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
		assertEquals(0, search(module, "芒果").size());
		assertEquals(Arrays.asList("纯棉T恤1号", "纯棉T恤2号"), search(module, "T恤"));
		assertEquals(3002, click(module, 2).getIntExtra("SPID", 0));
		assertEquals(2, ((MyApplication) module.getApplication()).getModule());
	}

	@Test
	public void globalSearchOncePer30SecondsAndNeedsText() {
		Intent intent = new Intent().putExtra("SEARCH_TYPE", 0);
		SearchGoodActivity all = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
		all.getActionBar().getCustomView().findViewById(R.id.search_TextView).performClick();
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, search(all, "苹果").size());
		((EditText) all.getActionBar().getCustomView().findViewById(R.id.content_EditText)).setText("芒果");
		all.getActionBar().getCustomView().findViewById(R.id.search_TextView).performClick();
		assertEquals("30秒内只能进行一次全局搜索", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(Arrays.asList("海南芒果1号", "海南芒果2号"), search(all, "芒果"));
	}

	@Test
	public void shopSearchKeepsToTheShop() {
		((MyApplication) RuntimeEnvironment.getApplication()).setModule(0);
		Intent intent = new Intent().putExtra("SHOPID", 102);
		ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
		shop.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		assertTrue(shop.isFinishing());
		intent = shadowOf(shop).getNextStartedActivity();
		SearchGoodActivity search = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
		assertEquals(0, search(search, "餐桌").size());
		assertEquals(Arrays.asList("布艺沙发抢购1", "布艺沙发抢购2"), search(search, "沙发"));
		assertEquals(1013, click(search, 1).getIntExtra("SPID", 0));
	}
}
