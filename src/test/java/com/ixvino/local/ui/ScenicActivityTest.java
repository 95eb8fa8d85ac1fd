package com.ixvino.local.ui;

import static com.ixvino.local.ui.TourActivityTest.clickItem;
import static com.ixvino.local.ui.TourActivityTest.loaded;
import static com.ixvino.local.ui.TourActivityTest.open;
import static com.ixvino.local.ui.TourActivityTest.openTour;
import static com.ixvino.local.ui.TourActivityTest.rowText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScenicActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void spotsOfATypeOpenTheirTours() {
		TourActivity tour = openTour().get();
		ScenicActivity scenic = open(tour, tour.findViewById(R.id.item1_TextView), ScenicActivity.class);
		assertEquals("文化", scenic.getTitle().toString());
		PullToRefreshGridView grid = (PullToRefreshGridView) scenic.findViewById(R.id.gridView);
		assertEquals(4, loaded(grid));
		assertEquals("黄山", rowText(grid, 1, R.id.item_grid_scenic_jdm));

		Intent next = clickItem(scenic, grid, 1);
		assertEquals(4, next.getIntExtra("ID", 0));
		assertEquals("黄山", next.getStringExtra("NAME"));
		TourGoodActivity goods = Robolectric.buildActivity(TourGoodActivity.class, next).setup().get();
		assertEquals("黄山", goods.getTitle().toString());
		PullToRefreshListView listView = (PullToRefreshListView) goods.findViewById(R.id.listView);
		assertEquals(3, loaded(listView));
		assertEquals("周末游线路12号", rowText(listView, 2, R.id.item_list_tourgood_lyspm));
		assertEquals(42, clickItem(goods, listView, 2).getIntExtra("ID", 0));
	}
}
