/*
 * Robolectric tests of the travel home, TourActivity, and the screens it opens: the cruise, car,
 * promotion, agency, spot and search lists and their details. Static helpers click a view and take
 * the intent it started, build the next screen after asserting its class, wait for a screen's list
 * and read its rows, pull that list, and drive the call dialog. The chosen travel agency is held
 * by MyApplication. The tests check that later lists ask for the chosen agency, and that a newly
 * opened home shows 全部 with agency id 0 again. Other tests run with the server down to check that
 * failed loads end their pulls and dialogs, and that a tap or a pull loads again.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.idleUntil;
import static com.ixvino.local.TestUtil.list;
import static com.ixvino.local.TestUtil.text;
import static com.ixvino.local.ui.SearchTourActivityTest.openSearch;
import static com.ixvino.local.ui.SearchTourActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.model.Travelagency;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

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
		// The tour screen is built from the intent the 淘美景 tile started, so any extras the home
		// put on it reach TourActivity.
		return Robolectric.buildActivity(TourActivity.class, click(main, main.findViewById(R.id.item5_ImageView))).setup();
	}

	static Intent click(Activity activity, View view) {
		view.performClick();
		// The result is null when the click started nothing; a promotion test relies on that for a
		// row that opens no screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the view of the given id and opens the screen that the click starts. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		return start(click(from, from.findViewById(id)), screen);
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		// Checking the class before building makes a wrong target fail by name, instead of
		// building a screen from an intent meant for another.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the screen's list; returns its number of rows (headers included). */
	static int loaded(Activity activity) {
		idleUntil(() -> list(activity).getAdapter() != null);
		// After the adapter appears, one more idle lets posted work finish before counting. The
		// count includes headers, so one header with three items gives 4.
		shadowOf(Looper.getMainLooper()).idle();
		return list(activity).getAdapter().getCount();
	}

	static void awaitRows(Activity activity, int rows) {
		idleUntil(() -> list(activity).getAdapter().getCount() == rows);
	}

	static Intent clickItem(Activity activity, int position) {
		// The row view is built and passed to the click, so a listener that reads the clicked view
		// gets one rather than null.
		list(activity).performItemClick(row(activity, position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	static View row(Activity activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	static String rowText(Activity activity, int position, int id) {
		return ((TextView) row(activity, position).findViewById(id)).getText().toString();
	}

	/** Drags over the screen's list: up at its end (pull up) or down at its top (pull down). */
	static void pull(Activity activity, boolean up) {
		// The list's parent is the PullToRefreshBase that wraps it, and that wrapper is what the
		// drag acts on.
		TestUtil.pull((PullToRefreshBase<?>) list(activity).getParent(), up);
	}

	/** Clicks the call text, checks the dialog's number, and returns the intent of its 拨打. */
	static Intent call(Activity activity, String tel) {
		activity.findViewById(R.id.call_TextView).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the bare number as its message. The positive button is 拨打, and the call
		// starts only after the looper runs what the click posted.
		assertEquals(tel, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		return dial;
	}

	/** Once the list is in, pulls it down while the server is down: the failed load ends the pull. */
	static void failedPull(Activity activity) {
		loaded(activity);
		PullToRefreshBase<?> view = (PullToRefreshBase<?>) list(activity).getParent();
		TestUtil.whileDown(() -> {
			pull(activity, false);
			// The refresh must begin at once. The wait then ends when the latest dialog, the one
			// shown for the load, is hidden after the failure.
			assertTrue(view.isRefreshing());
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// Checked after the server is back, so the refresh state was ended by the failure and not
		// by a later success.
		assertFalse(view.isRefreshing());
	}

	/** Opens the detail while the server is down and clicks its call text: no call dialog, no crash. */
	static void callWithoutDetail(Class<? extends Activity> screen) {
		TestUtil.whileDown(() -> {
			// The detail is built with no intent extras and the server down, so it never loads.
			// The latest dialog stays the load's ProgressDialog, which shows that the call click
			// opened no call dialog.
			Activity detail = Robolectric.buildActivity(screen).setup().get();
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			detail.findViewById(R.id.call_TextView).performClick();
		});
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void homeShowsAdsAndInlandOrForeignHotSpots() {
		TourActivity tour = openTour().get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
		// The wait covers both the ad pager and the spot text with index 5, so the home's ads and
		// spots have both loaded.
		idleUntil(() -> pager.getAdapter() != null && text(tour, R.id.jdm5_TextView).length() > 0);
		assertEquals("全部", text(tour, R.id.travelagency_TextView));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("故宫", text(tour, R.id.jdm0_TextView));
		assertEquals("桂林山水", text(tour, R.id.jdm5_TextView));
		Intent ad = click(tour, pager.getChildAt(0).findViewById(R.id.item_pager_banner_content));
		// The first ad carries ID 31, which reaches TourGoodDetailActivity unchanged.
		assertEquals(31, start(ad, TourGoodDetailActivity.class).getIntent().getIntExtra("ID", 0));

		// The foreign tab reloads the spots; the second spot picture then opens TourGoodActivity
		// with that spot's ID and NAME.
		tour.findViewById(R.id.foreign_TextView).performClick();
		idleUntil(() -> text(tour, R.id.jdm0_TextView).equals("东京"));
		Intent spot = click(tour, tour.findViewById(R.id.jdp1_ImageView));
		assertEquals(TourGoodActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals(8, spot.getIntExtra("ID", 0));
		assertEquals("首尔", spot.getStringExtra("NAME"));
		// The inland check runs with no idling, so the inland spots are shown at once, without
		// waiting on a new load.
		tour.findViewById(R.id.inland_TextView).performClick();
		assertEquals("故宫", text(tour, R.id.jdm0_TextView));
		assertEquals(2, click(tour, tour.findViewById(R.id.jdp1_ImageView)).getIntExtra("ID", 0));
	}

	@Test
	public void bannerTurnsEveryThreeSecondsAndAnAdOpensAnUntitledDetail() {
		TourActivity tour = openTour().get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
		idleUntil(() -> pager.getAdapter() != null);
		Intent ad = click(tour, pager.getChildAt(0).findViewById(R.id.item_pager_banner_content));
		// Each three seconds of looper time turns the banner one page, and with two pages it
		// wraps: page 0, then 1, then 0.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());
		TourGoodDetailActivity detail = start(ad, TourGoodDetailActivity.class);
		// Opened from an ad, the detail's title is 商品详情, and its goods name arrives later from the
		// server.
		assertEquals("商品详情", detail.getTitle().toString());
		idleUntil(() -> text(detail, R.id.lyspm_TextView).equals("周末游线路1号"));
	}

	@Test
	public void cruisesOpenAShipWhichCalls() {
		CruiseshipActivity ships = open(openTour().get(), R.id.item3_TextView, CruiseshipActivity.class);
		// The 4 rows include any header, so the ship at position 2 is read and clicked by the same
		// position.
		assertEquals(4, loaded(ships));
		assertEquals("豪华邮轮2号", rowText(ships, 2, R.id.item_list_ship_ylspm));
		ShipDetailActivity detail = start(clickItem(ships, 2), ShipDetailActivity.class);
		idleUntil(() -> text(detail, R.id.ylspm_TextView).equals("豪华邮轮2号"));
		assertEquals("￥5999.0", text(detail, R.id.ylspxj_TextView));
		assertEquals("海洋量子号", text(detail, R.id.ylspxl_TextView));
		// call has already checked ACTION_CALL, so only the tel: data is left to compare.
		assertEquals("tel:400-800-0004", call(detail, "400-800-0004").getDataString());
	}

	@Test
	public void carsOpenACarWhichCalls() {
		CarActivity cars = open(openTour().get(), R.id.item5_TextView, CarActivity.class);
		assertEquals(4, loaded(cars));
		assertEquals("经济型轿车3号", rowText(cars, 3, R.id.item_list_car_zcspm));
		CarDetailActivity detail = start(clickItem(cars, 3), CarDetailActivity.class);
		idleUntil(() -> text(detail, R.id.zcspm_TextView).equals("经济型轿车3号"));
		assertEquals("原价：￥300.0", text(detail, R.id.zcspyj_TextView));
		assertEquals("销量：35", text(detail, R.id.zcspxiaol_TextView));
		assertEquals("tel:400-800-0003", call(detail, "400-800-0003").getDataString());
	}

	@Test
	public void promotionsOpenTheDetailTheirIdPicks() {
		CurrentsaleActivity sales = open(openTour().get(), R.id.currentsale_TextView, CurrentsaleActivity.class);
		// Each promotion row picks its own target screen and ID: position 1 opens a tour-goods
		// detail with ID 38, 2 starts nothing, 3 opens a car detail with ID 98, and 4 opens a ship
		// detail with ID 100.
		assertEquals(5, loaded(sales));
		assertEquals("周末游线路8号", rowText(sales, 1, R.id.item_list_currentsale_msspm));
		assertEquals("￥1099", rowText(sales, 2, R.id.item_list_currentsale_msspxj));
		Intent tourGood = clickItem(sales, 1);
		assertEquals("周末游线路8号", tourGood.getStringExtra("NAME"));
		assertEquals(38, start(tourGood, TourGoodDetailActivity.class).getIntent().getIntExtra("ID", 0));
		assertNull(clickItem(sales, 2));
		assertEquals(98, start(clickItem(sales, 3), CarDetailActivity.class).getIntent().getIntExtra("ID", 0));
		assertEquals(100, start(clickItem(sales, 4), ShipDetailActivity.class).getIntent().getIntExtra("ID", 0));
	}

	@Test
	public void chosenAgencyIsKeptAndItsCruisesAsked() {
		ActivityController<TourActivity> home = openTour();
		TourActivity tour = home.get();
		TravelagencyActivity agencies = open(tour, R.id.travelagency_TextView, TravelagencyActivity.class);
		assertEquals(4, loaded(agencies));
		// Choosing row 2 shows its choose mark and hides the others; about 500 ms later the agency
		// screen finishes itself.
		clickItem(agencies, 2);
		assertEquals(View.VISIBLE, row(agencies, 2).findViewById(R.id.item_list_travel_choose).getVisibility());
		assertEquals(View.INVISIBLE, row(agencies, 1).findViewById(R.id.item_list_travel_choose).getVisibility());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(agencies.isFinishing());

		// Pausing and resuming the home makes it show the chosen agency's name. Its cruise list
		// then holds only 2 rows, and row 1 has ID 101.
		home.pause().resume();
		assertEquals("青年旅行社", text(tour, R.id.travelagency_TextView));
		CruiseshipActivity ships = open(tour, R.id.item3_TextView, CruiseshipActivity.class);
		assertEquals(2, loaded(ships));
		assertEquals(101, clickItem(ships, 1).getIntExtra("ID", 0));
	}

	@Test
	public void everyTravelListAsksForTheChosenAgencyUntilTheHomeOpensAgain() {
		TourActivity tour = openTour().get();
		// The agency is set straight on MyApplication, so each list opened afterwards must ask for
		// agency 3; the row counts drop to that agency's rows.
		Travelagency spring = new Travelagency();
		spring.setId(3);
		spring.setLxsm("春秋旅游");
		((MyApplication) tour.getApplication()).setTravelagency(spring);

		assertEquals(5, loaded(open(tour, R.id.item0_TextView, TourTypeActivity.class)));
		CarActivity cars = open(tour, R.id.item5_TextView, CarActivity.class);
		assertEquals(2, loaded(cars));
		assertEquals(99, clickItem(cars, 1).getIntExtra("ID", 0));
		CurrentsaleActivity sales = open(tour, R.id.currentsale_TextView, CurrentsaleActivity.class);
		assertEquals(2, loaded(sales));
		assertNull(clickItem(sales, 1));
		// The spot pictures load separately from the tiles, so the test waits for the first spot's
		// name before clicking its picture.
		idleUntil(() -> text(tour, R.id.jdm0_TextView).length() > 0);
		TourGoodActivity spot = open(tour, R.id.jdp0_ImageView, TourGoodActivity.class);
		assertEquals(2, loaded(spot));
		assertEquals(39, clickItem(spot, 1).getIntExtra("ID", 0));
		// The search is opened from the car list and must also be limited to the chosen agency,
		// which gives 2 rows.
		SearchTourActivity search = openSearch(cars, SearchTourActivity.class);
		search(search, "轿车");
		assertEquals(2, loaded(search));

		// A newly opened home resets the chosen agency to one with id 0 and the label 全部.
		TourActivity again = openTour().get();
		assertEquals("全部", text(again, R.id.travelagency_TextView));
		assertEquals(0, ((MyApplication) again.getApplication()).getTravelagency().getId());
	}

	@Test
	public void bannerStopsWhenTheHomeCloses() {
		ActivityController<TourActivity> home = openTour();
		idleUntil(() -> ((ViewPager) home.get().findViewById(R.id.viewPager)).getAdapter() != null);
		home.pause().stop().destroy();
		// After destroy, the activity's private handler, read by reflection, holds no queued
		// banner message, so the auto-turn stops with the screen.
		assertFalse(((Handler) ReflectionHelpers.getField(home.get(), "handler")).hasMessages(0x00010086));
	}

	@Test
	public void failedLoadsStopRetryingAndATapOrPullLoadsAgain() {
		// Single-element arrays let the lambda store the screens it builds while the server is
		// down.
		TourActivity[] tour = new TourActivity[1];
		TravelagencyActivity[] agencies = new TravelagencyActivity[1];
		TestUtil.whileDown(() -> {
			tour[0] = Robolectric.buildActivity(TourActivity.class).setup().get();
			agencies[0] = open(tour[0], R.id.travelagency_TextView, TravelagencyActivity.class);
			TestUtil.idleUntilQuiet();
		});
		// With the server down, the ads, the spots and the agency list all stay empty. A tap on
		// the inland tab then reloads the spots, and a pull down reloads the 4 agency rows.
		assertNull(((ViewPager) tour[0].findViewById(R.id.viewPager)).getAdapter());
		assertEquals("", text(tour[0], R.id.jdm0_TextView));
		assertNull(list(agencies[0]).getAdapter());
		tour[0].findViewById(R.id.inland_TextView).performClick();
		idleUntil(() -> text(tour[0], R.id.jdm0_TextView).equals("故宫"));
		pull(agencies[0], false);
		assertEquals(4, loaded(agencies[0]));
	}

	@Test
	public void failedPullsEndTheirRefreshAndACallWaitsForTheDetail() {
		TourActivity tour = openTour().get();
		// Each list screen is opened in turn from the same home. failedPull lets the first load
		// finish before it takes the server down.
		failedPull(open(tour, R.id.item3_TextView, CruiseshipActivity.class));
		failedPull(open(tour, R.id.item5_TextView, CarActivity.class));
		failedPull(open(tour, R.id.currentsale_TextView, CurrentsaleActivity.class));
		idleUntil(() -> text(tour, R.id.jdm0_TextView).length() > 0);
		failedPull(open(tour, R.id.jdp0_ImageView, TourGoodActivity.class));
		// The detail screens are built without an ID, so each one checks only that the call click,
		// made while the load fails, opens no call dialog.
		callWithoutDetail(CarDetailActivity.class);
		callWithoutDetail(ShipDetailActivity.class);
		callWithoutDetail(TourGoodDetailActivity.class);
	}
}
