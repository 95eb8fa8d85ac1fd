package com.ixvino.local.ui;

import static com.ixvino.local.ui.TourActivityTest.clickItem;
import static com.ixvino.local.ui.TourActivityTest.loaded;
import static com.ixvino.local.ui.TourActivityTest.open;
import static com.ixvino.local.ui.TourActivityTest.openTour;
import static com.ixvino.local.ui.TourActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CurrentsaleActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void promotionsOpenTheDetailTheirIdPicks() {
		TourActivity tour = openTour().get();
		CurrentsaleActivity sales = open(tour, tour.findViewById(R.id.currentsale_TextView), CurrentsaleActivity.class);
		PullToRefreshListView listView = (PullToRefreshListView) sales.findViewById(R.id.listView);
		assertEquals(5, loaded(listView));
		assertEquals("周末游线路8号", rowText(listView, 1, R.id.item_list_currentsale_msspm));
		assertEquals("￥1099", rowText(listView, 2, R.id.item_list_currentsale_msspxj));

		Intent tourGood = clickItem(sales, listView, 1);
		assertEquals(TourGoodDetailActivity.class.getName(), tourGood.getComponent().getClassName());
		assertEquals(38, tourGood.getIntExtra("ID", 0));
		assertEquals("周末游线路8号", tourGood.getStringExtra("NAME"));
		assertNull(clickItem(sales, listView, 2));
		Intent car = clickItem(sales, listView, 3);
		assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
		assertEquals(98, car.getIntExtra("ID", 0));
		Intent ship = clickItem(sales, listView, 4);
		assertEquals(ShipDetailActivity.class.getName(), ship.getComponent().getClassName());
		assertEquals(100, ship.getIntExtra("ID", 0));
	}
}
