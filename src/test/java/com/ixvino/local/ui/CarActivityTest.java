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
public class CarActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void carsOpenACarWhichCalls() {
		TourActivity tour = openTour().get();
		CarActivity cars = open(tour, tour.findViewById(R.id.item5_TextView), CarActivity.class);
		PullToRefreshListView listView = (PullToRefreshListView) cars.findViewById(R.id.listView);
		assertEquals(4, loaded(listView));
		assertEquals("经济型轿车3号", rowText(listView, 3, R.id.item_list_car_zcspm));

		Intent next = clickItem(cars, listView, 3);
		assertEquals(99, next.getIntExtra("ID", 0));
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, next).setup().get();
		idleUntil(() -> text(detail, R.id.zcspm_TextView).length() > 0);
		assertEquals("经济型轿车3号", text(detail, R.id.zcspm_TextView));
		assertEquals("原价：￥300.0", text(detail, R.id.zcspyj_TextView));
		assertEquals("销量：35", text(detail, R.id.zcspxiaol_TextView));
		assertEquals("tel:400-800-0003", call(detail, "400-800-0003").getDataString());
	}
}
