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
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TourTypeActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void tourGoodsOpenTheirDetailWhichCalls() {
		TourActivity tour = openTour().get();
		TourTypeActivity type = open(tour, tour.findViewById(R.id.item0_TextView), TourTypeActivity.class);
		PullToRefreshListView listView = (PullToRefreshListView) type.findViewById(R.id.listView);
		assertEquals(11, loaded(listView));
		assertEquals("周末游线路1号", rowText(listView, 1, R.id.item_list_tourgood_lyspm));

		Intent next = clickItem(type, listView, 2);
		assertEquals(32, next.getIntExtra("ID", 0));
		TourGoodDetailActivity detail = Robolectric.buildActivity(TourGoodDetailActivity.class, next).setup().get();
		idleUntil(() -> text(detail, R.id.lyspm_TextView).length() > 0);
		assertEquals("周末游线路2号", detail.getTitle().toString());
		assertEquals("销量：50", text(detail, R.id.lyspxiaol_TextView));
		assertEquals("￥749.0", text(detail, R.id.lyspxj_TextView));
		assertEquals("原价：￥1049.0", text(detail, R.id.lyspyj_TextView));
		assertEquals(4, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		Intent dial = call(detail, "400-800-0001");
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:400-800-0001", dial.getDataString());
	}
}
