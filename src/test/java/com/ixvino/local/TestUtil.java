package com.ixvino.local;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.ui.LoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: Volley answers on the main looper, so a test idles it until the answer is in.
 */
public class TestUtil {

	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the server's answer");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs the seeded user in through LoginActivity, as the Mine tab's 登录 does. */
	public static void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_EditText)).setText(PHONE);
		((EditText) login.findViewById(R.id.password_EditText)).setText(PASSWORD);
		login.findViewById(R.id.login_TextView).performClick();
		idleUntil(() -> !UserKeeper.getSessionId(login).equals(""));
	}
}
