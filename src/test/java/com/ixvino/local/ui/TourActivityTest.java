package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Opens the travel home from the home tab's 淘美景. */
	static ActivityController<TourActivity> openTour() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return Robolectric.buildActivity(TourActivity.class, click(main, main.findViewById(R.id.item5_ImageView))).setup();
	}

	/** Clicks a view of the activity and returns the intent that the click starts. */
	static Intent click(Activity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the screen that the view starts, as the intent of the click asks. */
	static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
		Intent next = click(from, view);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Clicks the item at the position of a pull-to-refresh list or grid and returns the intent it starts. */
	static Intent clickItem(Activity activity, PullToRefreshAdapterViewBase<?> view, int position) {
		AbsListView list = view.getRefreshableView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the first page of a pull-to-refresh list or grid; returns its number of rows (with headers). */
	static int loaded(PullToRefreshAdapterViewBase<?> view) {
		idleUntil(() -> view.getRefreshableView().getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return view.getRefreshableView().getAdapter().getCount();
	}

	/** Pulls up at the end of a pull-to-refresh list or grid. */
	static void pullUp(PullToRefreshAdapterViewBase<?> view) {
		AbsListView list = view.getRefreshableView();
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** The text of a TextView in a row that the list's adapter makes. */
	static String rowText(PullToRefreshAdapterViewBase<?> view, int position, int id) {
		AbsListView list = view.getRefreshableView();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Clicks the call text, checks the dialog's number, and returns the intent of its 拨打. */
	static Intent call(Activity activity, String tel) {
		activity.findViewById(R.id.call_TextView).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tel, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsAdsAndInlandOrForeignHotSpots() {
		TourActivity tour = openTour().get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
		idleUntil(() -> pager.getAdapter() != null && text(tour, R.id.jdm5_TextView).length() > 0);
		assertEquals("全部", text(tour, R.id.travelagency_TextView));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("故宫", text(tour, R.id.jdm0_TextView));
		assertEquals("桂林山水", text(tour, R.id.jdm5_TextView));

		Intent ad = click(tour, pager.getChildAt(0).findViewById(R.id.item_pager_banner_content));
		assertEquals(TourGoodDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(31, ad.getIntExtra("ID", 0));

		tour.findViewById(R.id.foreign_TextView).performClick();
		idleUntil(() -> text(tour, R.id.jdm0_TextView).equals("东京"));
		Intent spot = click(tour, tour.findViewById(R.id.jdp1_ImageView));
		assertEquals(TourGoodActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals(8, spot.getIntExtra("ID", 0));
		assertEquals("首尔", spot.getStringExtra("NAME"));

		tour.findViewById(R.id.inland_TextView).performClick();
		assertEquals("故宫", text(tour, R.id.jdm0_TextView));
		assertEquals(2, click(tour, tour.findViewById(R.id.jdp1_ImageView)).getIntExtra("ID", 0));
	}
}
