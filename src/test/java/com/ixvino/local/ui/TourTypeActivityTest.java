package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.TestUtil.text;
import static com.ixvino.local.ui.TourActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;

import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TourTypeActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void tourGoodsOpenTheirDetailWhichCalls() {
		TourTypeActivity type = open(openTour().get(), R.id.item0_TextView, TourTypeActivity.class);
		assertEquals(11, loaded(type));
		assertEquals("周末游线路1号", rowText(type, 1, R.id.item_list_tourgood_lyspm));
		TourGoodDetailActivity detail = start(clickItem(type, 2), TourGoodDetailActivity.class);
		// The title is checked before any wait, so it comes from the intent, not from the load.
		assertEquals("周末游线路2号", detail.getTitle().toString());
		idleUntil(() -> text(detail, R.id.lyspm_TextView).equals("周末游线路2号"));
		assertEquals("销量：50", text(detail, R.id.lyspxiaol_TextView));
		assertEquals("￥749.0", text(detail, R.id.lyspxj_TextView));
		assertEquals("原价：￥1049.0", text(detail, R.id.lyspyj_TextView));
		assertEquals(4, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals("tel:400-800-0001", call(detail, "400-800-0001").getDataString());
	}

	@Test
	public void tourGoodsArePagedToTheLastPageAndTypedByTheirEntry() {
		TourActivity tour = openTour().get();
		TourTypeActivity weekend = open(tour, R.id.item0_TextView, TourTypeActivity.class);
		assertEquals("周末游", weekend.getTitle().toString());
		assertEquals(11, loaded(weekend));
		// The 11 rows grow to 13 on the last page. A further pull up must show no dialog, and a
		// pull down reloads back to 11.
		pull(weekend, true);
		awaitRows(weekend, 13);
		assertEquals("周末游线路12号", rowText(weekend, 12, R.id.item_list_tourgood_lyspm));
		pull(weekend, true);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pull(weekend, false);
		awaitRows(weekend, 11);

		// Another entry opens the same screen, titled and filled according to that entry.
		TourTypeActivity theme = open(tour, R.id.item6_TextView, TourTypeActivity.class);
		assertEquals("自助游", theme.getTitle().toString());
		assertEquals(3, loaded(theme));
		assertEquals("自由行套餐1号", rowText(theme, 1, R.id.item_list_tourgood_lyspm));
	}

	@Test
	public void aFailedPullEndsItsRefresh() {
		failedPull(open(openTour().get(), R.id.item0_TextView, TourTypeActivity.class));
	}
}
