/*
 * Covers the password-reset screen against the stub server. The first test reaches it from the
 * login screen, resets the password with an SMS code and logs in with the new password. The second
 * test checks the sixty-second wait between code requests, the rejection of a wrong code and the
 * refusal of an unregistered number. Throughout, submit fills the code and new password and taps
 * submit, and TestUtil.smsCode supplies a code for a phone.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.keeper.UserKeeper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	/**
	 * The toast expected each time a code request is accepted.
	 */
	private static final String SENT = "验证码已经发送到您的手机，请注意查收！";

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/**
	 * Only enters the values and clicks submit; any server reply has to be awaited by the caller.
	 */
	private static void submit(FindPasswordActivity find, String code, String password) {
		((EditText) find.findViewById(R.id.code_EditText)).setText(code);
		((EditText) find.findViewById(R.id.password_EditText)).setText(password);
		find.findViewById(R.id.submit_TextView).performClick();
	}

	@Test
	public void newPasswordFromLoginScreenThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_TextView).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
		submit(find, smsCode(find, "13811112222"), "new123");
		TestUtil.idleUntil(() -> "设置新密码成功".equals(ShadowToast.getTextOfLatestToast()));
		// Advances the main looper two seconds after the success toast so that the screen's
		// delayed finish has happened.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(true, find.isFinishing());

		((EditText) login.findViewById(R.id.phone_EditText)).setText("13811112222");
		((EditText) login.findViewById(R.id.password_EditText)).setText("new123");
		login.findViewById(R.id.login_TextView).performClick();
		// The login screen built before the reset is reused, and a non-empty session id marks a
		// successful login with the new password.
		TestUtil.idleUntil(() -> !UserKeeper.getSessionId(login).equals(""));
	}

	@Test
	public void codesWaitSixtySecondsAndUnknownPhoneIsRefused() {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		String first = smsCode(find, "13900000009");
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
		// A second request within sixty seconds of the first is refused at once by a toast.
		find.findViewById(R.id.get_TextView).performClick();
		assertEquals("短信发送间隔时间为60秒", ShadowToast.getTextOfLatestToast());
		// Appending a digit makes a wrong code. The toast is asserted without idling, so this
		// check happens before anything is sent.
		submit(find, first + "1", "123456");
		assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		submit(find, first, "123456");
		// The correct code passes the local check, so this time the server's reply is awaited; it
		// refuses the number as unregistered.
		TestUtil.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		// Sixty-one seconds of looper time passes the sixty-second interval, after which the
		// button shows the resend label.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("重新发送", ((TextView) find.findViewById(R.id.get_TextView)).getText().toString());
		// Clearing the toasts makes sure the next assertion sees a toast from the new request
		// rather than the earlier one.
		ShadowToast.reset();
		assertNotEquals(null, smsCode(find, "13900000009"));
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
	}
}
