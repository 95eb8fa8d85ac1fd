/*
 * Tests of AllKindActivity's grid of kinds and the InfoActivity it opens, where a tab strip sits
 * over a ViewPager. click performs a grid item click and returns the screen that started, or null.
 * tabs reads the tab views inside the TabPageIndicator.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.indicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AllKindActivityTest {

	private static Intent click(AllKindActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// Passes the laid-out child as the view and the position as the id, then returns the next
		// started intent, or null if none.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ViewGroup tabs(InfoActivity info) {
		// The indicator's first child holds one tab view per page, in page order.
		return (ViewGroup) ((TabPageIndicator) info.findViewById(R.id.indicator)).getChildAt(0);
	}

	@Test
	public void kindOpensInformationTab() {
		AllKindActivity activity = Robolectric.buildActivity(AllKindActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("医疗卫生", ((TextView) grid.getChildAt(1).findViewById(R.id.item_grid_kind_name)).getText());

		Intent intent = click(activity, 1);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		// Lets 100 ms of delayed main-looper work run before the pager and tabs are read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		ViewPager pager = (ViewPager) info.findViewById(R.id.viewPager);
		// Kind 1 opens on page 1 of 3, with tab 1 selected and tab 0 not selected.
		assertEquals(1, pager.getCurrentItem());
		ViewGroup tabs = tabs(info);
		assertEquals(3, tabs.getChildCount());
		assertEquals("医疗卫生", ((TextView) tabs.getChildAt(1)).getText());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals(false, tabs.getChildAt(0).isSelected());
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
		// fetches the fragment of page 1.
		ListView list = (ListView) info.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView()
				.findViewById(R.id.listView);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("我市召开新农村发展建设会议",
				((TextView) list.getChildAt(0).findViewById(R.id.item_list_info_title)).getText());
	}

	@Test
	public void otherKindsAndTabs() {
		AllKindActivity activity = Robolectric.buildActivity(AllKindActivity.class).setup().get();
		// Kinds 11 and 12 open other screens, kind 3 starts nothing, and kind 0 passes POSITION 0.
		assertEquals(OutInfoActivity.class.getName(), click(activity, 11).getComponent().getClassName());
		assertEquals(TaoActivity.class.getName(), click(activity, 12).getComponent().getClassName());
		assertNull(click(activity, 3));
		Intent intent = click(activity, 0);
		assertEquals(0, intent.getIntExtra("POSITION", -1));

		// a tab click turns the pager, a turned pager selects its tab
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ViewPager pager = (ViewPager) info.findViewById(R.id.viewPager);
		// Clicking tab 2 turns the pager to page 2. Turning the pager to page 1 moves the
		// selection back to tab 1.
		tabs(info).getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs(info).getChildAt(2).isSelected());
		pager.setCurrentItem(1);
		assertTrue(tabs(info).getChildAt(1).isSelected());
		assertEquals(false, tabs(info).getChildAt(2).isSelected());
	}
}
