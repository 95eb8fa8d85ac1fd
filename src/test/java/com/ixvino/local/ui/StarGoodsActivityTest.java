/*
 * Tests for StarGoodsActivity, the collected-goods screen opened by logging in and clicking row 0
 * of the Mine tab's list. The static helpers fromMineRow, row, text and click work through the
 * inner ListView of the screen's PullToRefreshListView. Positions passed between them count header
 * views. The test finds the 蓝牙耳机 row, checks its collect time, and checks that clicking it opens
 * TaoDetailActivity with SPID 3003.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StarGoodsActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Logs in, opens the Mine tab's row and builds the screen it starts. */
	static <T extends Activity> ActivityController<T> fromMineRow(int row, Class<T> screen) {
		TestUtil.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) main.findViewById(R.id.listView)).performItemClick(null, row, row);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	/** Position (counting the list's header) of the row showing text in the view textId, after the answer is in. */
	static int row(Activity activity, int textId, String text) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		int[] found = { -1 };
		TestUtil.idleUntil(() -> {
			for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (text.equals(text(activity, i, textId))) {
					found[0] = i;
				}
			}
			return found[0] >= 0;
		});
		return found[0];
	}

	/**
	 * Inflates a fresh row view for the position and reads one TextView's text; the position
	 * counts headers because getAdapter returns the ListView's own adapter.
	 */
	static String text(Activity activity, int position, int textId) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(textId)).getText().toString();
	}

	/**
	 * Clicks the position, with the same value as id, and returns the intent that the click
	 * started.
	 */
	static Intent click(Activity activity, int position) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		list.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void collectedGoodsOpenTheirDetail() {
		StarGoodsActivity star = fromMineRow(0, StarGoodsActivity.class).get();
		// Looks the row up by name instead of using a fixed index, then reads its collect time and
		// clicks it at that position.
		int position = row(star, R.id.item_list_star_goodsName, "蓝牙耳机");
		assertEquals("收藏时间：2015-06-04 18:30", text(star, position, R.id.item_list_star_collectTime));
		Intent detail = click(star, position);
		assertEquals(TaoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3003, detail.getIntExtra("SPID", 0));
	}
}
