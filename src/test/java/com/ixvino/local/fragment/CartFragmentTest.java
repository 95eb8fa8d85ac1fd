package com.ixvino.local.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.ui.MainActivity;
import com.ixvino.local.ui.OrderActivity;
import com.ixvino.local.ui.OrderSuccessActivity;
import com.ixvino.local.ui.TaoDetailActivity;
import com.ixvino.local.ui.TaoDetailActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Logs in and puts the first goods of a module into the cart from its detail page. */
	static void addToCart(int tile) {
		TestUtil.login();
		TaoDetailActivity detail = TaoDetailActivityTest.open(tile, 1);
		detail.findViewById(R.id.add_TextView).performClick();
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
	}

	/** The cart tab's list, opened from MainActivity's tab bar. */
	static ListView cartList(MainActivity main) {
		main.findViewById(R.id.tab_rb_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.tabs_content).findViewById(R.id.listView);
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void orderFromCart() {
		addToCart(R.id.item6_ImageView);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = cartList(main);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("纯棉T恤1号", ((TextView) row.findViewById(R.id.item_list_cart_goodsName)).getText().toString());
		row.findViewById(R.id.item_list_cart_plus).performClick();
		row.findViewById(R.id.item_list_cart_choose).performClick();
		main.findViewById(R.id.confirm_TextView).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());

		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		order.findViewById(R.id.submit_TextView).performClick();
		TestUtil.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		intent = shadowOf(order).getNextStartedActivity();
		assertEquals(OrderSuccessActivity.class.getName(), intent.getComponent().getClassName());
		OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
		assertEquals("继续购物", shadowOf(success).getOptionsMenu().findItem(R.id.action_goon).getTitle().toString());
		success.onOptionsItemSelected(new RoboMenuItem(R.id.action_goon));
		assertEquals(true, success.isFinishing());

		controller.pause().resume();
		assertEquals(0, cartList(main).getAdapter().getCount());
	}
}
