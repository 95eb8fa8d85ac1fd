package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.ui.TourActivityTest.call;
import static com.ixvino.local.ui.TourActivityTest.clickItem;
import static com.ixvino.local.ui.TourActivityTest.loaded;
import static com.ixvino.local.ui.TourActivityTest.open;
import static com.ixvino.local.ui.TourActivityTest.openTour;
import static com.ixvino.local.ui.TourActivityTest.rowText;
import static com.ixvino.local.ui.TourActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CruiseshipActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void cruisesOpenAShipWhichCalls() {
		TourActivity tour = openTour().get();
		CruiseshipActivity ships = open(tour, tour.findViewById(R.id.item3_TextView), CruiseshipActivity.class);
		PullToRefreshListView listView = (PullToRefreshListView) ships.findViewById(R.id.listView);
		assertEquals(4, loaded(listView));
		assertEquals("豪华邮轮2号", rowText(listView, 2, R.id.item_list_ship_ylspm));

		Intent next = clickItem(ships, listView, 2);
		assertEquals(101, next.getIntExtra("ID", 0));
		ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class, next).setup().get();
		idleUntil(() -> text(detail, R.id.ylspm_TextView).length() > 0);
		assertEquals("豪华邮轮2号", text(detail, R.id.ylspm_TextView));
		assertEquals("￥5999.0", text(detail, R.id.ylspxj_TextView));
		assertEquals("海洋量子号", text(detail, R.id.ylspxl_TextView));
		assertEquals("tel:400-800-0004", call(detail, "400-800-0004").getDataString());
	}
}
