/*
 * Robolectric tests of the cart tab and the order screen it leads to, run against a stub server
 * that is started once per class. The helpers build on each other. cartList opens the tab. cart
 * logs in, saves two cart rows straight into the LitePal store and then opens the tab. order ticks
 * the first row and confirms to reach OrderActivity under a chosen session. The tests click real
 * views or rows built from the adapter. They then check toasts, started screens, the stored cart
 * rows and the JSON cart that MyApplication keeps for the order.
 */
package com.ixvino.local.fragment;

import static com.ixvino.local.ui.TaoActivityTest.click;
import static com.ixvino.local.ui.TaoActivityTest.column;
import static com.ixvino.local.ui.TaoActivityTest.follow;
import static com.ixvino.local.ui.TaoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.json.JsonCart;
import com.ixvino.local.keeper.UserKeeper;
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

import java.time.Duration;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

	/**
	 * Runs once before any test of the class, so every test talks to the same local stub server.
	 */
	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** The cart tab's list, opened from MainActivity's tab bar. */
	static ListView cartList(MainActivity main) {
		main.findViewById(R.id.tab_rb_3).performClick();
		// Idling runs the work that the tab click posted, so the cart list exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The lookup is scoped to tabs_content, so it finds the cart tab's listView rather than
		// another view with the same id.
		return (ListView) main.findViewById(R.id.tabs_content).findViewById(R.id.listView);
	}

	/** Clicks a view of the i-th row. */
	static void tap(ListView list, int i, int id) {
		// The row is made fresh from the adapter, so a click works on row i even when that row is
		// not laid out on screen.
		list.getAdapter().getView(i, null, list).findViewById(id).performClick();
	}

	/** Logs in with two goods in the cart (2002 at 36.5 and 2004 at 29.9) and opens the cart tab. */
	static ListView cart(MainActivity main) {
		TestUtil.login();
		for (int i = 0; i < 2; i++) {
			CartDetail cart = new CartDetail();
			// Gives goods ids 2002 and 2004 for i = 0 and 1. Each row holds one item, so its total
			// equals its unit price.
			cart.setGoodsId(2002 + 2 * i);
			cart.setBuyCount(1);
			cart.setBuyMoney(i == 0 ? 36.5 : 29.9);
			cart.setTotalMoney(cart.getBuyMoney());
			// The rows are saved before cartList opens the tab.
			cart.save();
		}
		return cartList(main);
	}

	/** Ticks the first goods and confirms with the given session: the order screen. */
	static OrderActivity order(String session) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(cart(main), 0, R.id.item_list_cart_choose);
		// A null session keeps the one that login stored. Any other value replaces it before
		// confirming, for example "expired" to have the order refused.
		UserKeeper.setSessionId(main, session == null ? UserKeeper.getSessionId(main) : session);
		main.findViewById(R.id.confirm_TextView).performClick();
		return follow(main, OrderActivity.class);
	}

	@Test
	public void orderFromCart() {
		TestUtil.login();
		TaoDetailActivityTest.open(R.id.item6_ImageView, 1).findViewById(R.id.add_TextView).performClick();
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
		// The controller is kept so the test can pause and resume this MainActivity after the
		// order.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = cartList(main);
		assertEquals("纯棉T恤1号", column(list, R.id.item_list_cart_goodsName).get(0));
		tap(list, 0, R.id.item_list_cart_choose);
		main.findViewById(R.id.confirm_TextView).performClick();

		OrderActivity order = follow(main, OrderActivity.class);
		order.findViewById(R.id.submit_TextView).performClick();
		// Submitting waits on the server, so the test idles until a screen has been started. peek
		// leaves the intent in place for the next step to read.
		TestUtil.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		OrderSuccessActivity success = follow(order, OrderSuccessActivity.class);
		assertEquals("继续购物", shadowOf(success).getOptionsMenu().findItem(R.id.action_goon).getTitle().toString());
		success.onOptionsItemSelected(new RoboMenuItem(R.id.action_goon));
		assertTrue(success.isFinishing());

		// After a successful order, resuming MainActivity must show an empty cart.
		controller.pause().resume();
		assertEquals(0, cartList(main).getAdapter().getCount());
	}

	@Test
	public void countMoneyTickAndRemove() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = cart(main);
		// With nothing ticked, confirm only shows a toast and starts no screen.
		main.findViewById(R.id.confirm_TextView).performClick();
		assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Minus at a count of 1 keeps it at 1. The following plus, plus, minus steps take it 1 → 2
		// → 3 → 2.
		tap(list, 0, R.id.item_list_cart_minus);
		assertEquals("1", column(list, R.id.item_list_cart_buyCount).get(0));
		tap(list, 0, R.id.item_list_cart_plus);
		tap(list, 0, R.id.item_list_cart_plus);
		tap(list, 0, R.id.item_list_cart_minus);
		assertEquals("2", column(list, R.id.item_list_cart_buyCount).get(0));
		tap(list, 0, R.id.item_list_cart_choose);
		main.findViewById(R.id.confirm_TextView).performClick();
		next(main, OrderActivity.class);
		// Only the ticked row reaches the JSON cart: goods 2002, count 2, total 2 × 36.5 = 73.0,
		// compared within 0.001 because it is a double.
		JsonCart bought = ((MyApplication) main.getApplication()).getCartToJson().getGoodsList().get(0);
		assertEquals(1, ((MyApplication) main.getApplication()).getCartToJson().getGoodsList().size());
		assertEquals(2002, bought.getSpId());
		assertEquals(2, bought.getBuyCount());
		assertEquals(73.0, bought.getTotalMoney(), 0.001);

		// Deleting row 1 (goods 2004) first asks for confirmation. The positive button removes the
		// row from both the list and the store, leaving one row in each.
		tap(list, 1, R.id.item_list_cart_del);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否移除本条记录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DataSupport.findAll(CartDetail.class).size());
	}

	@Test
	public void secondAddressMustHaveTwoCharacters() {
		OrderActivity order = order(null);
		((RadioButton) order.findViewById(R.id.sceond_RadioButton)).setChecked(true);
		EditText address = (EditText) order.findViewById(R.id.address_EditText);
		// With the second address chosen, an empty address and the one-character "家" each give
		// their own toast and start no screen. "中关村1号" passes and reaches OrderSuccessActivity as
		// its ADDRESS extra.
		order.findViewById(R.id.submit_TextView).performClick();
		assertEquals("您还没有输入地址", ShadowToast.getTextOfLatestToast());
		address.setText("家");
		order.findViewById(R.id.submit_TextView).performClick();
		assertEquals("地址到少为两位字符", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivity());
		address.setText("中关村1号");
		order.findViewById(R.id.submit_TextView).performClick();
		TestUtil.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals("中关村1号", next(order, OrderSuccessActivity.class).getStringExtra("ADDRESS"));
	}

	@Test
	public void refusedOrderShowsMessageAndCloses() {
		OrderActivity order = order("expired");
		click(order, R.id.submit_TextView, "请先登录");
		// The refused order keeps the screen open at first. The screen finishes only after 2 s of
		// delayed main-looper work has run, and it starts no other screen.
		assertFalse(order.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}
}
