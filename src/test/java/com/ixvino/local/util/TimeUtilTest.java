package com.ixvino.local.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

	@Test
	public void lunarDatesOfFixedDays() throws Exception {
		// known days, in ascending order: Robolectric's clock only moves forward
		String[][] days = {
				{ "2014-12-22", "农历 冬月初一" },
				{ "2015-02-18", "农历 腊月三十" },
				{ "2015-02-19", "农历 正月初一" },
				{ "2015-03-01", "农历 正月十一" },
				{ "2015-03-10", "农历 正月二十" },
				{ "2015-03-11", "农历 正月廿一" },
				{ "2017-08-01", "农历 闰六月初十" } };
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		format.setTimeZone(TimeZone.getDefault());
		for (String[] day : days) {
			SystemClock.setCurrentTimeMillis(format.parse(day[0] + " 12:00").getTime());
			assertEquals(day[0], day[1], TimeUtil.getLunar());
		}
	}
}
