package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.ui.TourActivityTest.call;
import static com.ixvino.local.ui.TourActivityTest.clickItem;
import static com.ixvino.local.ui.TourActivityTest.loaded;
import static com.ixvino.local.ui.TourActivityTest.open;
import static com.ixvino.local.ui.TourActivityTest.openTour;
import static com.ixvino.local.ui.TourActivityTest.pullUp;
import static com.ixvino.local.ui.TourActivityTest.rowText;
import static com.ixvino.local.ui.TourActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.view.CustomGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VisaActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void visaOfACountryShowsItsDetailAndComments() {
		TourActivity tour = openTour().get();
		VisaActivity visa = open(tour, tour.findViewById(R.id.item7_TextView), VisaActivity.class);
		CustomGridView grid = (CustomGridView) visa.findViewById(R.id.gridView);
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(visa).getNextStartedActivity();
		VisaCountryActivity country = Robolectric.buildActivity(VisaCountryActivity.class, next).setup().get();
		assertEquals("日本", text(country, R.id.gjm_TextView));
		PullToRefreshListView visas = (PullToRefreshListView) country.findViewById(R.id.listView);
		assertEquals(3, loaded(visas));
		assertEquals("日本商务签证", rowText(visas, 2, R.id.item_list_visagood_qzspm));

		next = clickItem(country, visas, 1);
		assertEquals(701, next.getIntExtra("SPID", 0));
		VisaDetailActivity detail = Robolectric.buildActivity(VisaDetailActivity.class, next).setup().get();
		PullToRefreshListView comments = (PullToRefreshListView) detail.findViewById(R.id.listView);
		assertEquals(12, loaded(comments));
		assertEquals("旅游签证1", text(detail, R.id.spn_TextView));
		assertEquals("￥399.0", text(detail, R.id.spxj_TextView));
		assertEquals("总评论：12", text(detail, R.id.pCount_TextView));
		assertEquals("旅行者", rowText(comments, 2, R.id.item_list_comment_plr));
		assertEquals("tel:010-65000001", call(detail, "010-65000001").getDataString());
		pullUp(comments);
		idleUntil(() -> comments.getRefreshableView().getAdapter().getCount() == 14);
	}
}
