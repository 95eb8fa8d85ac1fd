/*
 * Tests of the Mine tab of MainActivity, reached through tab_rb_2, against the stub server. They
 * cover the logged-out and logged-in headers and the dot on row 2 of the list. They also cover
 * logout, the handler message and Volley threads that end when the screen is destroyed, and the
 * rows for feedback, update check and cache clearing. mineTab builds a screen and switches tabs,
 * while clickRow and dot act on that screen's listView. Each test that waits for the dot first
 * clears the show flag of ConstantData.ME_LIST's row 2, so the visible dot it sees was set during
 * that test.
 */
package com.ixvino.local.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.ui.FeedbackAcitivity;
import com.ixvino.local.ui.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	private static MainActivity mineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_2).performClick();
		// Idling runs the work that the tab switch posted, so the Mine tab's listView is in place
		// for clickRow and dot.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static void clickRow(MainActivity main, int row) {
		ListView listView = (ListView) main.findViewById(R.id.listView);
		// A null view is passed, and the position doubles as the id, so the listener only learns
		// the row index.
		listView.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int dot(MainActivity main) {
		ListView listView = (ListView) main.findViewById(R.id.listView);
		// Builds row 2 fresh from the adapter and returns its tip view's visibility, VISIBLE or
		// GONE.
		return listView.getAdapter().getView(2, null, listView).findViewById(R.id.item_list_me_tip).getVisibility();
	}

	@Test
	public void loggedOutRowsAskToLogInFirst() {
		MainActivity main = mineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_TextView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.loginout_TextView).getVisibility());
		for (int row = 0; row <= 2; row++) {
			// Clearing the toasts each round makes the assertion check the toast from this click,
			// not one left from an earlier row.
			ShadowToast.reset();
			clickRow(main, row);
			assertEquals("需要登录后才能查看，请先登录", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void loggedInShowsMaskedPhoneNicknameAndRecordsDot() {
		ConstantData.ME_LIST.get(2).setShow(false);
		TestUtil.login();
		MainActivity main = mineTab();
		assertEquals(View.GONE, main.findViewById(R.id.login_TextView).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.logined_Layout).getVisibility());
		// The phone is masked to its first 3 and last 4 digits: "13800000000" becomes
		// "138****0000".
		assertEquals("138****0000", ((TextView) main.findViewById(R.id.phone_TextView)).getText().toString());
		assertEquals("本地用户", ((TextView) main.findViewById(R.id.nickName_TextView)).getText().toString());
		TestUtil.idleUntil(() -> dot(main) == View.VISIBLE);
	}

	@Test
	public void logoutShowsLoggedOutState() {
		ConstantData.ME_LIST.get(2).setShow(false);
		TestUtil.login();
		MainActivity main = mineTab();
		TestUtil.idleUntil(() -> dot(main) == View.VISIBLE);
		main.findViewById(R.id.loginout_TextView).performClick();
		// Logout is complete once the stored session has been cleared.
		TestUtil.idleUntil(() -> UserKeeper.getSessionId(main).equals(""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_TextView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.logined_Layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.loginout_TextView).getVisibility());
		assertEquals(View.GONE, dot(main));
	}

	@Test
	public void closingTheAppStopsTheCountPollingAndRequestThreads() {
		ConstantData.ME_LIST.get(2).setShow(false);
		TestUtil.login();
		// Counts request threads before this screen exists, so the end of the test can check that
		// the screen's own threads are gone.
		long before = TestUtil.requestThreads().count();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.tab_rb_2).performClick();
		TestUtil.idleUntil(() -> dot(main) == View.VISIBLE);
		List<Fragment> tabs = ReflectionHelpers.getField(main, "fragments");
		// Reads the Mine tab's handler through reflection. It is item 2 of MainActivity's
		// fragments list.
		Handler handler = ReflectionHelpers.getField(tabs.get(2), "handler");
		assertTrue(handler.hasMessages(0x10000));
		controller.pause().stop().destroy();
		// Destroying the screen removes the pending 0x10000 message, and the request threads drop
		// back to the earlier count.
		assertFalse(handler.hasMessages(0x10000));
		TestUtil.idleUntil(() -> TestUtil.requestThreads().count() == before);
	}

	@Test
	public void feedbackSends() {
		MainActivity main = mineTab();
		clickRow(main, 3);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FeedbackAcitivity.class.getName(), next.getComponent().getClassName());
		FeedbackAcitivity feedback = Robolectric.buildActivity(FeedbackAcitivity.class, next).setup().get();
		shadowOf(feedback).clickMenuItem(R.id.action_send);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckAnswersNoUpdate() {
		MainActivity main = mineTab();
		clickRow(main, 4);
		// After the click's posted work has run, the latest dialog is already closed and the toast
		// reports no update.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheEmptiesTheImageCaches() throws IOException {
		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// Puts one 2×2 bitmap in the memory cache, with the size in its key, and one in the disk
		// cache under the bare URL. Row 5 must empty both.
		loader.getMemoryCache().put("http://127.0.0.1/img/a.jpg_2x2", bitmap);
		loader.getDiskCache().save("http://127.0.0.1/img/a.jpg", bitmap);
		MainActivity main = mineTab();
		clickRow(main, 5);
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertNull(loader.getDiskCache().get("http://127.0.0.1/img/a.jpg"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog shown while clearing closes after 2 s of delayed main-looper work.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
