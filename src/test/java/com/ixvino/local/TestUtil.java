package com.ixvino.local;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.ixvino.local.keeper.UserKeeper;
import com.ixvino.local.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Test helpers: Volley answers on the main looper, so a test idles it until the answer is in.
 */
public class TestUtil {

	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	public static void idleUntil(BooleanSupplier done) {
		// Polls every 20 ms and fails after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Volley answers are posted to the main looper, so it must be idled for the listeners
			// to run.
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

	/** Idles the main looper until the app is quiet: for 300 ms, no answer came in and no request was under way. */
	public static void idleUntilQuiet() {
		long[] since = {System.currentTimeMillis()};
		idleUntil(() -> {
			// Pending looper work, or any dispatcher thread not WAITING (parked on an empty
			// queue), restarts the 300 ms window.
			if (!shadowOf(Looper.getMainLooper()).isIdle()
					|| !requestThreads().allMatch(t -> t.getState() == Thread.State.WAITING)) {
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 300;
		});
	}

	/** The live threads of Volley's request queues. */
	public static Stream<Thread> requestThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher));
	}

	/** Runs the steps while the stub server answers every request with an error, as a server that is down. */
	public static void whileDown(Runnable steps) {
		// The stub server reads this property. The finally clears it even when a step fails, so
		// later tests see a live server.
		System.setProperty("localadmin.down", "true");
		try {
			steps.run();
		} finally {
			System.clearProperty("localadmin.down");
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list or grid inside the pull-to-refresh view of that id. */
	@SuppressWarnings("unchecked")
	public static <T extends AbsListView> T list(Activity activity, int id) {
		return (T) ((PullToRefreshAdapterViewBase<?>) activity.findViewById(id)).getRefreshableView();
	}

	/** The screen's pull-to-refresh list, or else its grid. */
	public static <T extends AbsListView> T list(Activity activity) {
		return list(activity, activity.findViewById(R.id.listView) != null ? R.id.listView : R.id.gridView);
	}

	/** Asks RegisterActivity or FindPasswordActivity for an SMS code to the phone; returns the code it keeps. */
	public static String smsCode(Activity activity, String phone) {
		// Cleared first, so the wait below is not satisfied by a code from an earlier request. The
		// activity's countdown must be idle, or getCode refuses and the wait times out.
		ReflectionHelpers.setField(activity, "message", null);
		((EditText) activity.findViewById(R.id.phone_EditText)).setText(phone);
		activity.findViewById(R.id.get_TextView).performClick();
		idleUntil(() -> ReflectionHelpers.getField(activity, "message") != null);
		return ReflectionHelpers.getField(activity, "message");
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
				// Scrolls back up in half-height steps, at most 50, so a pull down starts at the
				// list's start.
				list.scrollListBy(-list.getHeight() / 2);
			}
		} else if (up) {
			inner.scrollTo(0, ((ScrollView) inner).getChildAt(0).getHeight());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A pull up moves the finger from y 400 to 100, and a pull down from 100 to 400, 300 px
		// either way.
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
		// The session id stays empty until the login answer is stored.
		idleUntil(() -> !UserKeeper.getSessionId(login).equals(""));
	}
}
