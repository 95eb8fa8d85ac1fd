package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.TestUtil.list;
import static com.ixvino.local.TestUtil.text;
import static com.ixvino.local.ui.TourActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
public class VisaActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void visaOfACountryShowsItsDetailAndComments() {
		VisaActivity visa = open(openTour().get(), R.id.item7_TextView, VisaActivity.class);
		GridView grid = (GridView) visa.findViewById(R.id.gridView);
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(12, grid.getAdapter().getCount());
		// A GridView has no header rows, so position 0 is the first country.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		VisaCountryActivity country = start(shadowOf(visa).getNextStartedActivity(), VisaCountryActivity.class);
		assertEquals("日本", text(country, R.id.gjm_TextView));
		assertEquals(3, loaded(country));
		assertEquals("日本商务签证", rowText(country, 2, R.id.item_list_visagood_qzspm));

		// Row 1 carries SPID 701.
		VisaDetailActivity detail = start(clickItem(country, 1), VisaDetailActivity.class);
		assertEquals(701, detail.getIntent().getIntExtra("SPID", 0));
		// There are 12 rows here, and 14 after a pull up loads more comments.
		assertEquals(12, loaded(detail));
		assertEquals("旅游签证1", text(detail, R.id.spn_TextView));
		assertEquals("￥399.0", text(detail, R.id.spxj_TextView));
		assertEquals("总评论：12", text(detail, R.id.pCount_TextView));
		assertEquals("旅行者", rowText(detail, 2, R.id.item_list_comment_plr));
		assertEquals("tel:010-65000001", call(detail, "010-65000001").getDataString());
		pull(detail, true);
		awaitRows(detail, 14);
	}

	@Test
	public void pullDownReloadsVisaDetailOnce() {
		Intent intent = new Intent().putExtra("SPID", 702);
		VisaDetailActivity detail = Robolectric.buildActivity(VisaDetailActivity.class, intent).setup().get();
		ListView list = list(detail);
		loaded(detail);
		int headers = list.getHeaderViewsCount();
		// The pull down must rebuild the detail once, keeping the same header count and 3
		// indicator dots.
		TaoActivityTest.reload(list, () -> pull(detail, false));
		assertEquals(headers, list.getHeaderViewsCount());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.indicator_Layout)).getChildCount());
	}

	@Test
	public void allCountriesArePagedAndACountryIntroFolds() {
		VisaActivity visa = open(openTour().get(), R.id.item7_TextView, VisaActivity.class);
		AllVisaActivity all = open(visa, R.id.all_TextView, AllVisaActivity.class);
		// There are 10 rows, and 12 after a pull up; row 11 is the last country.
		assertEquals(10, loaded(all));
		pull(all, true);
		awaitRows(all, 12);
		assertEquals("加拿大", rowText(all, 11, R.id.item_grid_country_gjm));

		VisaCountryActivity country = start(clickItem(all, 11), VisaCountryActivity.class);
		assertEquals("加拿大", text(country, R.id.gjm_TextView));
		assertEquals(2, loaded(country));
		TextView intro = (TextView) country.findViewById(R.id.gjjj_TextView);
		// 查看全部 lifts the intro's line limit, and 收起 puts it back to 3.
		country.findViewById(R.id.see_TextView).performClick();
		assertEquals("收起", text(country, R.id.see_TextView));
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		country.findViewById(R.id.see_TextView).performClick();
		assertEquals("查看全部", text(country, R.id.see_TextView));
		assertEquals(3, intro.getMaxLines());
	}

	@Test
	public void failedPullsEndTheirRefresh() {
		AllVisaActivity all = Robolectric.buildActivity(AllVisaActivity.class).setup().get();
		failedPull(all);
		failedPull(start(clickItem(all, 0), VisaCountryActivity.class));

		VisaDetailActivity detail = Robolectric.buildActivity(VisaDetailActivity.class,
				new Intent().putExtra("SPID", 701)).setup().get();
		loaded(detail);
		// A failed pull up must show the network toast and end its refresh.
		TestUtil.whileDown(() -> {
			pull(detail, true);
			idleUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(((PullToRefreshBase<?>) list(detail).getParent()).isRefreshing());
		// A second detail is built so the failed pull down runs on a fresh screen.
		failedPull(Robolectric.buildActivity(VisaDetailActivity.class, new Intent().putExtra("SPID", 702)).setup().get());
	}
}
