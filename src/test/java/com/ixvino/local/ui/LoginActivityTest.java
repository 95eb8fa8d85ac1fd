/*
 * Covers the login screen against the stub server. The first test logs in from the mine tab and
 * checks that the main screen then shows the logged-in layout and that UserKeeper holds the
 * account's details. Other tests check that a wrong password is refused, that bad phones and short
 * passwords are rejected before sending, and that closing the screen ends its request threads. The
 * last test checks that the password is kept only when the box is ticked, and that the local cart
 * is emptied and flagged for refresh when a different phone logs in.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.app.MyApplication;
import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.model.CartDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	private static LoginActivity fromMineTab() {
		return fromMineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/**
	 * After the mine tab is clicked, the main looper is idled so that the tab's content, including
	 * its login button, is in place before it is clicked.
	 */
	private static LoginActivity fromMineTab(MainActivity main) {
		main.findViewById(R.id.tab_rb_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.login_TextView).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private static void type(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.phone_EditText)).setText(phone);
		((EditText) login.findViewById(R.id.password_EditText)).setText(password);
		login.findViewById(R.id.login_TextView).performClick();
	}

	@Test
	public void loginFromMineTabKeepsTheUser() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = fromMineTab(main.get());
		type(login, TestUtil.PHONE, TestUtil.PASSWORD);
		TestUtil.idleUntil(() -> !UserKeeper.getSessionId(login).equals(""));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Advances the main looper one second after the success toast so that the login screen's
		// delayed finish has run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(login.isFinishing());
		// The main screen shows the logged-in layout after it resumes; no reply is awaited in
		// between.
		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.logined_Layout).getVisibility());
		assertEquals(TestUtil.PHONE, UserKeeper.getPhone(login));
		assertEquals("本地用户", UserKeeper.getNikeName(login));
		assertEquals("北京市朝阳区建国路1号", UserKeeper.getDefaultAddr(login));
		assertEquals(TestUtil.PASSWORD, UserKeeper.getPassword(login));
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = fromMineTab();
		type(login, TestUtil.PHONE, "654321");
		TestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the session id empty.
		assertEquals("", UserKeeper.getSessionId(login));
	}

	@Test
	public void phoneAndPasswordAreCheckedBeforeSending() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "", TestUtil.PASSWORD);
		assertEquals("您还没有输入手机号", ShadowToast.getTextOfLatestToast());
		// Three malformed phones are rejected by the same toast: one starting 10, one starting 2,
		// and one with dashes.
		type(login, "10999999999", TestUtil.PASSWORD);
		assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		type(login, "20000000000", TestUtil.PASSWORD);
		assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		type(login, "138-0000-0000", TestUtil.PASSWORD);
		assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		// Five characters, one short of the six-to-ten range given in the toast.
		type(login, TestUtil.PHONE, "12345");
		assertEquals("密码长度为6到10位，请重新输入", ShadowToast.getTextOfLatestToast());
		// None of the rejected inputs got far enough to open a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void closingTheScreenStopsItsRequestThreads() {
		// Counts request threads before the screen exists. Building it must add some, and after
		// destroy the count must fall back to the starting value, polled because threads end
		// asynchronously.
		long before = TestUtil.requestThreads().count();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(TestUtil.requestThreads().count() > before);
		controller.pause().stop().destroy();
		TestUtil.idleUntil(() -> TestUtil.requestThreads().count() == before);
	}

	@Test
	public void passwordKeptOnlyWhenTickedAndCartEmptiedForAnotherPhone() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Seeds one cart row and logs in with the same stored phone. The row survives and no cart
		// refresh is flagged.
		new CartDetail().save();
		UserKeeper.setPhone(app, TestUtil.PHONE);
		TestUtil.login();
		assertEquals(1, DataSupport.findAll(CartDetail.class).size());
		assertFalse(app.isRefreshCart());

		// A different stored phone and an empty session make the next login count as a change of
		// user.
		UserKeeper.setPhone(app, "13900000000");
		UserKeeper.setSessionId(app, "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.save_CheckBox)).setChecked(false);
		type(login, TestUtil.PHONE, TestUtil.PASSWORD);
		TestUtil.idleUntil(() -> !UserKeeper.getSessionId(login).equals(""));
		assertEquals("", UserKeeper.getPassword(login));
		// Logging in with a phone other than the stored one clears the saved cart rows and flags
		// the cart for refresh.
		assertTrue(DataSupport.findAll(CartDetail.class).isEmpty());
		assertTrue(app.isRefreshCart());
	}
}
