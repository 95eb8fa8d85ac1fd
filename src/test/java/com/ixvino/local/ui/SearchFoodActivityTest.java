/*
 * Tests for SearchFoodActivity, which is opened through the search icon on FoodHotelActivity's
 * action bar, reusing count, name and pullUp from FoodHotelActivityTest. open checks that the
 * started intent carries search type 7, and search types into the bar's box and clicks 搜索. The
 * tests open a found item in TaoDetailActivity, check that whitespace is refused, page a long
 * result list by pulling up, and check that a search with no match empties the list.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.ui.FoodHotelActivityTest.count;
import static com.ixvino.local.ui.FoodHotelActivityTest.name;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFoodActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** 酒店餐饮's search icon opens the search screen. */
	static SearchFoodActivity open() {
		FoodHotelActivity food = FoodHotelActivityTest.open();
		// The icon sits in the action bar's custom view rather than the layout, so it is looked up
		// there.
		food.getActionBar().getCustomView().findViewById(R.id.search_ImageView).performClick();
		Intent next = shadowOf(food).getNextStartedActivity();
		assertEquals(7, next.getIntExtra("SEARCH_TYPE", -1));
		return Robolectric.buildActivity(SearchFoodActivity.class, next).setup().get();
	}

	static void search(SearchFoodActivity s, String text) {
		View bar = s.getActionBar().getCustomView();
		((EditText) bar.findViewById(R.id.content_EditText)).setText(text);
		bar.findViewById(R.id.search_TextView).performClick();
	}

	@Test
	public void searchAndOpenAResult() {
		SearchFoodActivity s = open();
		// The layout holds a PullToRefreshListView; its inner ListView holds the rows.
		ListView lv = ((PullToRefreshListView) s.findViewById(R.id.listView)).getRefreshableView();
		search(s, "标准间");
		idleUntil(() -> count(lv) == 2);
		assertEquals("标准间1晚", name(lv, 0));
		// Position 2 of the ListView opens the item with SPID 4014, whose detail name is 标准间2晚.
		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(TaoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4014, next.getIntExtra("SPID", 0));
		// the module stays 3: the detail comes from cjapp.cjxq
		TaoDetailActivity d = Robolectric.buildActivity(TaoDetailActivity.class, next).setup().get();
		TextView spn = (TextView) d.findViewById(R.id.spn_TextView);
		// The detail name arrives with a later answer, so the test waits for it.
		idleUntil(() -> spn.getText().toString().equals("标准间2晚"));
	}

	@Test
	public void emptyTextIsRefusedAndManyResultsArePaged() {
		SearchFoodActivity s = open();
		PullToRefreshListView ptr = (PullToRefreshListView) s.findViewById(R.id.listView);
		ListView lv = ptr.getRefreshableView();
		// Two spaces count as no input and get the empty-text toast.
		search(s, "  ");
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		search(s, "套餐");
		// The first page has 10 rows; one pull-up brings 12, and the last row, index 11, is the
		// twelfth meal.
		idleUntil(() -> count(lv) == 10);
		FoodHotelActivityTest.pullUp(ptr);
		idleUntil(() -> count(lv) == 12);
		assertEquals("招牌菜套餐12号", name(lv, 11));
		search(s, "没有这道菜");
		// A keyword with no match must empty the list, not keep the previous rows.
		idleUntil(() -> count(lv) == 0);
	}
}
