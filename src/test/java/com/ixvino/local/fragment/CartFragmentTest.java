package com.ixvino.local.fragment;

import static com.ixvino.local.ui.TaoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.json.JsonCart;
import com.ixvino.local.model.CartDetail;
import com.ixvino.local.ui.MainActivity;
import com.ixvino.local.ui.OrderActivity;
import com.ixvino.local.ui.OrderSuccessActivity;
import com.ixvino.local.ui.TaoDetailActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** The cart tab's list, opened from MainActivity's tab bar. */
	public static ListView cartList(MainActivity main) {
		main.findViewById(R.id.tab_rb_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.tabs_content).findViewById(R.id.listView);
	}

	/** Clicks the view with the given id in the i-th row. */
	public static void tap(ListView list, int i, int id) {
		list.getAdapter().getView(i, null, list).findViewById(id).performClick();
	}

	static String text(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	public static void save(int goodsId, double price) {
		CartDetail cart = new CartDetail();
		cart.setGoodsId(goodsId);
		cart.setBuyCount(1);
		cart.setBuyMoney(price);
		cart.setTotalMoney(price);
		cart.save();
	}

	@Test
	public void orderFromCart() {
		TestUtil.login();
		TaoDetailActivityTest.open(R.id.item6_ImageView, 1).findViewById(R.id.add_TextView).performClick();
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = cartList(main);
		assertEquals("纯棉T恤1号", text(list, 0, R.id.item_list_cart_goodsName));
		tap(list, 0, R.id.item_list_cart_plus);
		tap(list, 0, R.id.item_list_cart_choose);
		main.findViewById(R.id.confirm_TextView).performClick();

		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next(main, OrderActivity.class)).setup().get();
		order.findViewById(R.id.submit_TextView).performClick();
		TestUtil.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent intent = next(order, OrderSuccessActivity.class);
		OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
		assertEquals("继续购物", shadowOf(success).getOptionsMenu().findItem(R.id.action_goon).getTitle().toString());
		success.onOptionsItemSelected(new RoboMenuItem(R.id.action_goon));
		assertTrue(success.isFinishing());

		controller.pause().resume();
		assertEquals(0, cartList(main).getAdapter().getCount());
	}

	@Test
	public void countMoneyTickAndRemove() {
		TestUtil.login();
		save(2001, 36.5);
		save(2003, 29.9);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = cartList(main);
		main.findViewById(R.id.confirm_TextView).performClick();
		assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		tap(list, 0, R.id.item_list_cart_minus);
		assertEquals("1", text(list, 0, R.id.item_list_cart_buyCount));
		tap(list, 0, R.id.item_list_cart_plus);
		tap(list, 0, R.id.item_list_cart_plus);
		tap(list, 0, R.id.item_list_cart_minus);
		assertEquals("2", text(list, 0, R.id.item_list_cart_buyCount));
		tap(list, 0, R.id.item_list_cart_choose);
		main.findViewById(R.id.confirm_TextView).performClick();
		next(main, OrderActivity.class);
		JsonCart bought = ((MyApplication) main.getApplication()).getCartToJson().getGoodsList().get(0);
		assertEquals(1, ((MyApplication) main.getApplication()).getCartToJson().getGoodsList().size());
		assertEquals(2001, bought.getSpId());
		assertEquals(2, bought.getBuyCount());
		assertEquals(73.0, bought.getTotalMoney(), 0.001);

		tap(list, 1, R.id.item_list_cart_del);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否移除本条记录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DataSupport.findAll(CartDetail.class).size());
		assertEquals(2001, DataSupport.findAll(CartDetail.class).get(0).getGoodsId());
	}
}
