package com.ixvino.local;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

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

	/** A pull on a pull-to-refresh view: up from its end, or down from its start. */
	public static void pull(PullToRefreshBase<?> view, boolean up) {
		View inner = view.getRefreshableView();
		if (inner instanceof AbsListView) {
			AbsListView list = (AbsListView) inner;
			if (up) {
				list.setSelection(list.getCount() - 1);
			}
			for (int i = 0; !up && i < 50 && list.getChildCount() > 0
					&& (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
				list.scrollListBy(-list.getHeight() / 2);
			}
		} else if (up) {
			inner.scrollTo(0, ((ScrollView) inner).getChildAt(0).getHeight());
		}
		shadowOf(Looper.getMainLooper()).idle();
		int to = up ? 100 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500 - to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, to, 0));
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
