/*
 * Robolectric tests that click MainActivity's bottom tab buttons and check which views each tab
 * shows. The private tab helper builds the activity on first use and idles the main looper after
 * every click, so work the click posts has run before any assertion reads the views. The tests
 * cover the logged-out Mine tab and its rows, the cart's confirm button against saved CartDetail
 * rows, the About tab's version line and service-call dialog, and the title bar for each tab.
 * StubServer is started once for the whole class.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.model.CartDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Null until the first tab call in a test; JUnit makes a new instance for each test method, so
	 * each test starts with a fresh activity.
	 */
	private MainActivity main;

	@BeforeClass
	public static void server() {
		// the home tab asks the server too
		StubServer.startLocal();
	}

	/**
	 * Clicks the view with the given id, building and setting up MainActivity the first time, then
	 * idles the main looper so the tab switch is complete before the caller asserts.
	 */
	private void tab(int id) {
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Needs main to be built, so call tab first or this throws NullPointerException.
	 */
	private int visibility(int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void mineTabLoggedOutWithSixRows() {
		tab(R.id.tab_rb_2);
		assertEquals(View.VISIBLE, visibility(R.id.login_TextView));
		assertEquals(View.GONE, visibility(R.id.logined_Layout));
		assertEquals(View.GONE, visibility(R.id.loginout_TextView));
		ListView rows = (ListView) main.findViewById(R.id.listView);
		// The adapter must hold exactly these six rows in this order; each row view is inflated
		// anew with getView(i, null, rows), so no recycled view can carry old text.
		String[] names = { "我的收藏", "收藏店铺", "购买记录", "意见反馈", "软件更新", "清除缓存" };
		assertEquals(names.length, rows.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			TextView name = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_list_me_name);
			assertEquals(names[i], name.getText().toString());
		}
		// Logged out, the login text opens LoginActivity, read from the next started intent.
		main.findViewById(R.id.login_TextView).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cartTabEmptyCartHidesConfirm() {
		tab(R.id.tab_rb_3);
		assertEquals(View.GONE, visibility(R.id.confirm_TextView));
	}

	@Test
	public void cartConfirmShowsOnceTheCartHasItems() {
		// Logging in and setting the refresh flag before the first visit makes the cart load; with
		// no CartDetail rows saved, confirm stays hidden.
		TestUtil.login();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setRefreshCart(true);
		tab(R.id.tab_rb_3);
		assertEquals(View.GONE, visibility(R.id.confirm_TextView));
		CartDetail detail = new CartDetail();
		detail.setGoodsName("测试商品");
		detail.save();
		try {
			app.setRefreshCart(true);
			// With the flag set again, going to the home tab and back shows the cart once more,
			// and the saved row now makes confirm visible; the finally block removes the row so
			// later tests see an empty cart.
			tab(R.id.tab_rb_0);
			tab(R.id.tab_rb_3);
			assertEquals(View.VISIBLE, visibility(R.id.confirm_TextView));
		} finally {
			// the LitePal stand-in keeps its database for the whole JVM
			DataSupport.delete(CartDetail.class, detail.getId());
		}
	}

	@Test
	public void aboutTabVersionAndServiceCall() {
		tab(R.id.tab_rb_4);
		// Expected text is the app name, a full-width colon, then 1.0.
		assertEquals(main.getString(R.string.app_name) + "：1.0",
				((TextView) main.findViewById(R.id.version_TextView)).getText().toString());
		main.findViewById(R.id.service_TextView).performClick();
		// Clicking the service text shows an alert whose message is the number; pressing its
		// positive button and idling starts an ACTION_CALL intent with that number as a tel: URI.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("0000-1234567", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0000-1234567", call.getDataString());
	}

	@Test
	public void switchingTabsSetsTheirTitles() {
		// Declared outside the loop so the last title view can be checked again after returning to
		// the home tab.
		TextView title = null;
		// Each of the four non-home tabs must show its own title and hide the logo, the search bar
		// and the home tab's item0 image.
		int[] tabs = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4 };
		String[] titles = { "店铺", "我的", "购物车", "关于我们" };
		for (int i = 0; i < tabs.length; i++) {
			tab(tabs[i]);
			title = (TextView) main.findViewById(R.id.title_TextView);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(View.VISIBLE, title.getVisibility());
			assertEquals(View.GONE, visibility(R.id.logo_ImageView));
			assertEquals(View.GONE, visibility(R.id.search_Layout));
			assertFalse(main.findViewById(R.id.item0_ImageView).isShown());
		}
		// The home tab reverses this: title gone, logo, search and scan visible, item0 shown, and
		// the About tab's version text not shown; isShown also checks the parent views.
		tab(R.id.tab_rb_0);
		assertTrue(main.findViewById(R.id.item0_ImageView).isShown());
		assertFalse(main.findViewById(R.id.version_TextView).isShown());
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.logo_ImageView));
		assertEquals(View.VISIBLE, visibility(R.id.search_Layout));
		assertEquals(View.VISIBLE, visibility(R.id.scan_Layout));
	}
}
