package com.ixvino.local.ui;

import static com.ixvino.local.ui.TourActivityTest.clickItem;
import static com.ixvino.local.ui.TourActivityTest.loaded;
import static com.ixvino.local.ui.TourActivityTest.open;
import static com.ixvino.local.ui.TourActivityTest.openTour;
import static com.ixvino.local.ui.TourActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTourActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens the search of a list screen through its search menu. */
	static <T extends Activity> T openSearch(Activity list, Class<T> search) {
		shadowOf(list).clickMenuItem(R.id.action_search);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(search.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(search, next).setup().get();
	}

	/** Types the text into the action bar's search box and clicks 搜索. */
	static void search(Activity search, String text) {
		View bar = search.getActionBar().getCustomView();
		((EditText) bar.findViewById(R.id.content_EditText)).setText(text);
		bar.findViewById(R.id.search_TextView).performClick();
	}

	@Test
	public void themeTourSearchOpensAFoundTour() {
		TourActivity tour = openTour().get();
		TourTypeActivity theme = open(tour, tour.findViewById(R.id.item6_TextView), TourTypeActivity.class);
		SearchTourActivity search = openSearch(theme, SearchTourActivity.class);
		search(search, "号");
		PullToRefreshListView listView = (PullToRefreshListView) search.findViewById(R.id.listView);
		assertEquals(3, loaded(listView));
		assertEquals("自由行套餐2号", rowText(listView, 2, R.id.item_list_tourgood_lyspm));
		Intent next = clickItem(search, listView, 2);
		assertEquals(TourGoodDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(44, next.getIntExtra("ID", 0));
		assertEquals("自由行套餐2号", next.getStringExtra("NAME"));
	}
}
