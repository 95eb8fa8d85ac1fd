package com.ixvino.local.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.ixvino.local.ui.TaoDetailActivity;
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

	/** Logs in and puts the first goods of a module into the cart from its detail page. */
	static void addToCart(int tile) {
		TestUtil.login();
		TaoDetailActivity detail = TaoDetailActivityTest.open(tile, 1);
		detail.findViewById(R.id.add_TextView).performClick();
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
	}

	/** The cart tab's list, opened from MainActivity's tab bar. */
	public static ListView cartList(MainActivity main) {
		main.findViewById(R.id.tab_rb_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.tabs_content).findViewById(R.id.listView);
	}

	public static View row(ListView list, int i) {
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

	public static void save(int goodsId, String name, double price) {
		CartDetail cart = new CartDetail();
		cart.setGoodsId(goodsId);
		cart.setModuleId(28);
		cart.setGoodsName(name);
		cart.setBuyCount(1);
		cart.setBuyMoney(price);
		cart.setTotalMoney(price);
		cart.save();
	}

	static String count(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.item_list_cart_buyCount)).getText().toString();
	}

	@Test
	public void countMoneyTickAndRemove() {
		TestUtil.login();
		save(2001, "海南芒果1号", 36.5);
		save(2003, "烟台苹果1号", 29.9);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = cartList(main);
		main.findViewById(R.id.confirm_TextView).performClick();
		assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		row(list, 0).findViewById(R.id.item_list_cart_minus).performClick();
		assertEquals("1", count(list, 0));
		row(list, 0).findViewById(R.id.item_list_cart_plus).performClick();
		row(list, 0).findViewById(R.id.item_list_cart_plus).performClick();
		row(list, 0).findViewById(R.id.item_list_cart_minus).performClick();
		assertEquals("2", count(list, 0));
		row(list, 0).findViewById(R.id.item_list_cart_choose).performClick();
		main.findViewById(R.id.confirm_TextView).performClick();
		assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		JsonCart bought = ((MyApplication) main.getApplication()).getCartToJson().getGoodsList().get(0);
		assertEquals(1, ((MyApplication) main.getApplication()).getCartToJson().getGoodsList().size());
		assertEquals(2001, bought.getSpId());
		assertEquals(2, bought.getBuyCount());
		assertEquals(73.0, bought.getTotalMoney(), 0.001);

		row(list, 1).findViewById(R.id.item_list_cart_del).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否移除本条记录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2001, DataSupport.findAll(CartDetail.class).get(0).getGoodsId());
		assertEquals(1, DataSupport.findAll(CartDetail.class).size());
	}
}
