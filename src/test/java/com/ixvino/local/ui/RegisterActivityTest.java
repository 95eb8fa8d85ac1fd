/*
 * Tests for RegisterActivity's form. One test opens it from the login screen's register menu item,
 * signs up with a code from TestUtil.smsCode, waits for the screen to finish, then logs in on the
 * same login screen and checks the nickname saved for the session. The other checks the toasts for
 * a missing code, a wrong code, a short password and a phone number that is already registered.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.keeper.UserKeeper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/**
	 * Fills the code, password and a fixed nickname, then clicks submit; the checks on code and
	 * password show their toasts at once, while the registration answer arrives later.
	 */
	private static void submit(RegisterActivity register, String code, String password) {
		((EditText) register.findViewById(R.id.code_EditText)).setText(code);
		((EditText) register.findViewById(R.id.password_EditText)).setText(password);
		((EditText) register.findViewById(R.id.nickName_EditText)).setText("新用户");
		register.findViewById(R.id.submit_TextView).performClick();
	}

	@Test
	public void registerFromLoginMenuThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.action_register);
		Intent next = shadowOf(login).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		submit(register, smsCode(register, "13912345678"), "abc123");
		// The register screen finishes on success, so the test waits for that before reading the
		// toast.
		TestUtil.idleUntil(register::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.phone_EditText)).setText("13912345678");
		((EditText) login.findViewById(R.id.password_EditText)).setText("abc123");
		login.findViewById(R.id.login_TextView).performClick();
		// The login answer arrives later; a non-empty session id shows it has been stored.
		TestUtil.idleUntil(() -> !UserKeeper.getSessionId(login).equals(""));
		assertEquals("新用户", UserKeeper.getNikeName(login));
	}

	@Test
	public void codeAndTakenPhoneAreRefused() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(register, "", "123456");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		String code = smsCode(register, TestUtil.PHONE);
		// Always sends a code different from the real one: 111111 if the real code is 000000, else
		// 000000.
		submit(register, code.equals("000000") ? "111111" : "000000", "123456");
		assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		submit(register, code, "12345");
		// Five characters is one short of the six-character minimum.
		assertEquals("密码长度为6到10位，请重新输入", ShadowToast.getTextOfLatestToast());
		submit(register, code, "123456");
		// TestUtil.PHONE counts as already registered; the toast comes from the answer, so it is
		// waited for, and the screen must stay open.
		TestUtil.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}
}
