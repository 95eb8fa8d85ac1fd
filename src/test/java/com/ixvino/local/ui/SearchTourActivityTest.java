package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.list;
import static com.ixvino.local.ui.TourActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTourActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens the search of a list screen through its search menu. */
	static <T extends Activity> T openSearch(Activity list, Class<T> search) {
		// Searches are opened through the menu item, and the search screen is built from the
		// intent it starts.
		shadowOf(list).clickMenuItem(R.id.action_search);
		return start(shadowOf(list).getNextStartedActivity(), search);
	}

	/** Types the text into the action bar's search box and clicks 搜索. */
	static void search(Activity search, String text) {
		View bar = search.getActionBar().getCustomView();
		((EditText) bar.findViewById(R.id.content_EditText)).setText(text);
		bar.findViewById(R.id.search_TextView).performClick();
	}

	@Test
	public void themeTourSearchOpensAFoundTour() {
		// The sixth entry is the theme tours.
		SearchTourActivity search = openSearch(open(openTour().get(), R.id.item6_TextView, TourTypeActivity.class),
				SearchTourActivity.class);
		// "号" matches all three theme tours.
		search(search, "号");
		assertEquals(3, loaded(search));
		assertEquals("自由行套餐2号", rowText(search, 2, R.id.item_list_tourgood_lyspm));
		// The clicked name travels as NAME; the detail opened is tour 44.
		Intent next = clickItem(search, 2);
		assertEquals("自由行套餐2号", next.getStringExtra("NAME"));
		assertEquals(44, start(next, TourGoodDetailActivity.class).getIntent().getIntExtra("ID", 0));
	}

	@Test
	public void searchNeedsTextAndOpensTheKindOfItsList() {
		TourActivity tour = openTour().get();
		SearchTourActivity ships = openSearch(open(tour, R.id.item3_TextView, CruiseshipActivity.class), SearchTourActivity.class);
		search(ships, "  ");
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		// A refused search sets no adapter, so no request was made.
		assertNull(list(ships).getAdapter());
		search(ships, "邮轮");
		assertEquals(4, loaded(ships));
		// Results from the ship list open ShipDetailActivity, and those from the car list open
		// CarDetailActivity. The detail screen follows the list the search came from.
		assertEquals(102, start(clickItem(ships, 3), ShipDetailActivity.class).getIntent().getIntExtra("ID", 0));

		SearchTourActivity cars = openSearch(open(tour, R.id.item5_TextView, CarActivity.class), SearchTourActivity.class);
		search(cars, "轿车");
		assertEquals(4, loaded(cars));
		assertEquals(97, start(clickItem(cars, 1), CarDetailActivity.class).getIntent().getIntExtra("ID", 0));
		// The back icon in the custom action bar finishes the search.
		cars.getActionBar().getCustomView().findViewById(R.id.back_ImageView).performClick();
		assertTrue(cars.isFinishing());
	}
}
