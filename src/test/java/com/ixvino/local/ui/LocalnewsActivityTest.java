/*
 * Tests the local-news screen, its news detail, and the banners that lead to news. start goes
 * through the home tab and waits for news rows and for the banner adapter. newsCount and clickPage
 * read the list without its header and click a banner page as its adapter builds it. The tests
 * cover the banner dots and categories, paging, switching category, and opening a detail with its
 * pictures. They also cover ads on this screen and on the home screen that open news, the detail's
 * dots following the current picture, and behaviour when loads fail and when the screen is
 * destroyed.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.model.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocalnewsActivityTest {

	/**
	 * Both are fields because they are assigned inside the whileDown lambda, which cannot assign
	 * captured locals.
	 */
	private ActivityController<LocalnewsActivity> controller;
	private NewsDetailActivity detail;

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	private static ListView news(LocalnewsActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.news_ListView)).getRefreshableView();
	}

	/** The news list's count without its header. */
	private static int newsCount(LocalnewsActivity activity) {
		ListView list = news(activity);
		// Unlike the food screen's count, a missing adapter gives 0 here. Callers therefore wait
		// for a count greater than 0 or equal to a number.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	private static void pullUp(LocalnewsActivity activity) {
		TestUtil.pull((PullToRefreshListView) activity.findViewById(R.id.news_ListView), true);
	}

	private static String title(NewsDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.shn_TextView)).getText().toString();
	}

	private static NewsDetailActivity open(Intent intent) {
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// A non-empty title is taken as the sign that the detail has loaded.
		TestUtil.idleUntil(() -> title(detail).length() > 0);
		return detail;
	}

	private static LocalnewsActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.item0_ImageView).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		LocalnewsActivity activity = Robolectric.buildActivity(LocalnewsActivity.class, intent).setup().get();
		TestUtil.idleUntil(() -> newsCount(activity) > 0
				&& ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
		return activity;
	}

	@Test
	public void browseNewsAndOpenOne() {
		LocalnewsActivity activity = start();
		// Two banner pages and two indicator dots: one dot per page.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.indicator_Layout)).getChildCount());
		ListView catetories = (ListView) activity.findViewById(R.id.catetory_ListView);
		assertEquals(3, catetories.getAdapter().getCount());
		assertEquals(10, newsCount(activity));

		// next page
		pullUp(activity);
		TestUtil.idleUntil(() -> newsCount(activity) == 12);
		ListView list = news(activity);
		// Adapter position 12 is the twelfth news item, since position 0 is the header.
		assertEquals("本地新闻第12条：城区道路改造完成",
				((TextView) list.getAdapter().getView(12, null, list).findViewById(R.id.item_list_news_shn)).getText());

		// another category
		catetories.performItemClick(null, 1, 1);
		assertEquals("便民服务", ShadowToast.getTextOfLatestToast());
		TestUtil.idleUntil(() -> newsCount(activity) == 2);

		list = news(activity);
		// Position 2 is the second item after the header, so the second service notice opens.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		NewsDetailActivity detail = open(intent);
		assertEquals("便民服务2：自来水停水通知", title(detail));
		assertEquals("2015-07-02", ((TextView) detail.findViewById(R.id.shct_TextView)).getText().toString());
		assertEquals("因管网维修，部分小区将暂停供水，请居民提前做好储水准备。",
				((TextView) detail.findViewById(R.id.shnr_TextView)).getText().toString());
		// Clicking the first picture starts an activity whose PICS_LIST extra carries the URLs of
		// all three of the news item's pictures in order.
		assertEquals(Arrays.asList("http://127.0.0.1/img/service2.jpg", "http://127.0.0.1/img/service2_2.jpg",
				"http://127.0.0.1/img/service2_3.jpg"), clickPage(detail, 0).getStringArrayListExtra("PICS_LIST"));
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.indicator_Layout)).getChildCount());
	}

	/** Clicks the picture at position of the top pager, as its adapter builds it. */
	private static Intent clickPage(Activity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// The page is built inside a throwaway FrameLayout so the real pager's children stay
		// unchanged.
		View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), position);
		page.findViewById(R.id.item_pager_banner_content).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void adsOpenNews() {
		LocalnewsActivity activity = start();
		assertEquals("便民服务1：自来水停水通知", title(open(clickPage(activity, 1))));

		// the home banner's local-news ad (mkid 13)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestUtil.idleUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
		assertEquals("本地新闻第1条：城区道路改造完成", title(open(clickPage(main, 2))));
	}

	@Test
	public void newsDotsCountItsPictures() {
		// Removes the first global banner for this test. The finally block puts it back at index 0
		// so other tests see the original list.
		Banner removed = ConstantData.BANNER_LIST.remove(0);
		try {
			Intent intent = new Intent().putExtra("ID", 15);
			NewsDetailActivity detail = open(intent);
			ViewGroup dots = (ViewGroup) detail.findViewById(R.id.indicator_Layout);
			assertEquals(3, dots.getChildCount());
			((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(2);
			assertEquals(R.drawable.ic_pager_selected, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.ic_pager_unselected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		} finally {
			ConstantData.BANNER_LIST.add(0, removed);
		}
	}

	@Test
	public void failedLoadsStopRetryingAPullDownLoadsAgainAndTheBannerStopsAtDestroy() {
		TestUtil.whileDown(() -> {
			controller = Robolectric.buildActivity(LocalnewsActivity.class).setup();
			detail = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("ID", 15)).setup().get();
			TestUtil.idleUntilQuiet();
		});
		LocalnewsActivity activity = controller.get();
		PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.news_ListView);
		assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
		assertNull(((ListView) activity.findViewById(R.id.catetory_ListView)).getAdapter());
		// A failed detail load leaves the title empty.
		assertEquals("", title(detail));
		TestUtil.pull(ptr, false);
		TestUtil.idleUntil(() -> newsCount(activity) == 10);

		// A pull-up while the server is down must end the refreshing state and leave the ten
		// loaded rows as they were.
		TestUtil.whileDown(() -> {
			pullUp(activity);
			TestUtil.idleUntilQuiet();
			assertFalse(ptr.isRefreshing());
		});
		assertEquals(10, newsCount(activity));

		controller = Robolectric.buildActivity(LocalnewsActivity.class).setup();
		// The handler's 0x10086 message must be queued after setup and gone after destroy.
		TestUtil.idleUntil(() -> controller.get().handler.hasMessages(0x10086));
		controller.pause().stop().destroy();
		assertFalse(controller.get().handler.hasMessages(0x10086));
	}
}
