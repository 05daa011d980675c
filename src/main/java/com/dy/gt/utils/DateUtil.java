/*
 * Formats and shifts times with Calendar and SimpleDateFormat in the default zone and locale. The
 * home date, the day offsets and the today check all end in getDate8, which builds a new formatter
 * on every call.
 */
package com.dy.gt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers; every time is in the device's time zone.
 */
public class DateUtil {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * An invalid pattern throws IllegalArgumentException from the SimpleDateFormat constructor.
     */
    public static String getDate8(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getString(long time, String pattern) {
        return getDate8(time, pattern);
    }

    /**
     * The home list's default date, yyyy-MM-dd: today's prices are published from 11:00, so
     * before that it is yesterday.
     */
    public static String getDateByHome() {
        long now = System.currentTimeMillis();
        // The check is strictly earlier than 11:00:00.000, so at 10:59 yesterday's date is used
        // and at exactly 11:00 today's.
        if (now < getHourTime(11)) {
            now = now - DAY;
        }
        return getDate8(now, "yyyy-MM-dd");
    }

    /**
     * The day the given number of days before date, as yyyy-MM-dd.
     */
    public static String getSimpleDateToDayTime(Date date, int days) {
        return getDate8(diffDate(date, days).getTime(), "yyyy-MM-dd");
    }

    /**
     * Whether a yyyy-MM-dd date is today.
     */
    public static boolean isToday(String date) {
        // This is plain string equality, so a null date or one formatted differently, such as
        // without leading zeros, gives false.
        return getDate8(System.currentTimeMillis(), "yyyy-MM-dd").equals(date);
    }

    /**
     * Today at hour:00:00.000, in milliseconds.
     */
    public static long getHourTime(int hour) {
        Calendar calendar = Calendar.getInstance();
        // The default Calendar is lenient and rolls over hours out of range, so 24 gives tomorrow
        // at 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The same time of day, the given number of days before date.
     */
    public static Date diffDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative days move the date forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }
}
