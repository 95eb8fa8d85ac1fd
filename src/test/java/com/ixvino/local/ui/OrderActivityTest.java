package com.ixvino.local.ui;

import static com.ixvino.local.ui.TaoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.fragment.CartFragmentTest;
import com.ixvino.local.keeper.UserKeeper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** Logs in, ticks a goods in the cart and confirms with the given session: the order screen. */
	static OrderActivity order(String session) {
		TestUtil.login();
		CartFragmentTest.save(2001, 36.5);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = CartFragmentTest.cartList(main);
		CartFragmentTest.tap(list, 0, R.id.item_list_cart_choose);
		UserKeeper.setSessionId(main, session == null ? UserKeeper.getSessionId(main) : session);
		main.findViewById(R.id.confirm_TextView).performClick();
		return Robolectric.buildActivity(OrderActivity.class, next(main, OrderActivity.class)).setup().get();
	}

	@Test
	public void secondAddressMustHaveTwoCharacters() {
		OrderActivity order = order(null);
		((RadioButton) order.findViewById(R.id.sceond_RadioButton)).setChecked(true);
		EditText address = (EditText) order.findViewById(R.id.address_EditText);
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
		TaoActivityTest.click(order, R.id.submit_TextView, "请先登录");
		assertFalse(order.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}
}
