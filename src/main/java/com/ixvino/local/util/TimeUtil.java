/*
 * Formats today's date for display, both in the Gregorian calendar and as a Chinese lunar month
 * and day.
 */
package com.ixvino.local.util;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] DAY_PREFIXES = {"初", "十", "廿"};

    /**
     * @return 今天的日期，如 2015年3月27日 星期五
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * @return 今天的农历日期，如 农历 腊月初十
     */
    public static String getLunar() {
        ChineseCalendar calendar = new ChineseCalendar();
        // MONTH counts from 0, matching MONTHS, whose first entry is the first lunar month.
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayName;
        // Days 20 and 30 are handled apart because the prefix formula would give 十十 and 廿十. For
        // example, day 21 gives 廿 from 20/10 and 一 from 20%10.
        if (day == 20) {
            dayName = "二十";
        } else if (day == 30) {
            dayName = "三十";
        } else {
            dayName = DAY_PREFIXES[(day - 1) / 10] + NUMBERS[(day - 1) % 10];
        }
        return "农历 " + leap + MONTHS[month] + "月" + dayName;
    }
}
