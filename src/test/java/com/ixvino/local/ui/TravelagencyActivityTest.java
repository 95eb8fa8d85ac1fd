package com.ixvino.local.ui;

import static com.ixvino.local.ui.TourActivityTest.clickItem;
import static com.ixvino.local.ui.TourActivityTest.loaded;
import static com.ixvino.local.ui.TourActivityTest.open;
import static com.ixvino.local.ui.TourActivityTest.openTour;
import static com.ixvino.local.ui.TourActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.app.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TravelagencyActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void chosenAgencyIsKeptAndItsCruisesAsked() {
		ActivityController<TourActivity> home = openTour();
		TourActivity tour = home.get();
		TravelagencyActivity agencies = open(tour, tour.findViewById(R.id.travelagency_TextView), TravelagencyActivity.class);
		PullToRefreshListView listView = (PullToRefreshListView) agencies.findViewById(R.id.listView);
		assertEquals(4, loaded(listView));
		clickItem(agencies, listView, 2);
		ListView list = listView.getRefreshableView();
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.item_list_travel_choose).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_list_travel_choose).getVisibility());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(agencies.isFinishing());
		assertEquals(2, ((MyApplication) agencies.getApplication()).getTravelagency().getId());

		home.pause().resume();
		assertEquals("青年旅行社", text(tour, R.id.travelagency_TextView));
		CruiseshipActivity ships = open(tour, tour.findViewById(R.id.item3_TextView), CruiseshipActivity.class);
		PullToRefreshListView shipList = (PullToRefreshListView) ships.findViewById(R.id.listView);
		assertEquals(2, loaded(shipList));
		assertEquals(101, clickItem(ships, shipList, 1).getIntExtra("ID", 0));
	}
}
