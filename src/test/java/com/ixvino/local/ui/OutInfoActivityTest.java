/*
 * Tests for OutInfoActivity, the travel information screen opened from the home tab's item2 image.
 * One test sets Robolectric's clock to real time so date and lunar text match today, then checks
 * the weather, almanac and traffic-restriction fields filled from the answer. Another sets the
 * system property localadmin.nocxxx for a run the test names as a reply other than 200 and checks
 * that the tip replaces the content. The last builds the screen inside TestUtil.whileDown and
 * checks the weather field stays empty.
 */
package com.ixvino.local.ui;

import static com.ixvino.local.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.ixvino.local.R;
import com.ixvino.local.TestUtil;
import com.ixvino.local.util.TimeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OutInfoActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	@Test
	public void travelInformationWithTodaysDates() {
		// Robolectric's clock starts in 1970; the lunar date follows it
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.item2_ImageView).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		OutInfoActivity activity = Robolectric.buildActivity(OutInfoActivity.class, intent).setup().get();
		// The weather field is filled from the answer, so once it is non-empty the other fields
		// can be read.
		TestUtil.idleUntil(() -> text(activity, R.id.tq_TextView).length() > 0);

		// Formats today with the CHINA locale as year 年, month 月, day 日, with no zero padding; the
		// date field must start with that, then a space and 星期.
		String today = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date());
		assertTrue(text(activity, R.id.date_TextView), text(activity, R.id.date_TextView).startsWith(today + " 星期"));
		assertTrue(text(activity, R.id.lunar_TextView).startsWith("农历 "));
		// TestUtil computes the lunar text here too; it only matches because the clock was set to
		// real time above.
		assertEquals(TimeUtil.getLunar(), text(activity, R.id.lunar_TextView));
		assertEquals("晴 18~28℃ 南风3级", text(activity, R.id.tq_TextView));
		assertEquals("宜出行 忌动土", text(activity, R.id.hl_TextView));
		assertEquals("今日限行尾号 3 和 8", text(activity, R.id.xx_TextView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content_Layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tip_TextView).getVisibility());
	}

	@Test
	public void replyOtherThan200HidesTheInformation() {
		// Set before the screen is built and cleared in finally, since system properties last for
		// the whole JVM and would change later tests.
		System.setProperty("localadmin.nocxxx", "true");
		try {
			OutInfoActivity activity = Robolectric.buildActivity(OutInfoActivity.class).setup().get();
			TestUtil.idleUntil(() -> activity.findViewById(R.id.tip_TextView).getVisibility() == View.VISIBLE);
			assertEquals("今日出行信息暂未发布", text(activity, R.id.tip_TextView));
			assertEquals(View.GONE, activity.findViewById(R.id.content_Layout).getVisibility());
			assertEquals("", text(activity, R.id.tq_TextView));
		} finally {
			System.clearProperty("localadmin.nocxxx");
		}
	}

	@Test
	public void aFailedLoadStopsRetrying() {
		// A one-element array lets the lambda store the activity so it can be checked after
		// whileDown returns.
		OutInfoActivity[] activity = new OutInfoActivity[1];
		TestUtil.whileDown(() -> {
			activity[0] = Robolectric.buildActivity(OutInfoActivity.class).setup().get();
			// Idling until nothing is left to run while the server is down, then finding the
			// weather field still empty, is how the test checks that a failed load ends.
			TestUtil.idleUntilQuiet();
		});
		assertEquals("", text(activity[0], R.id.tq_TextView));
	}
}
