/*
 * Formats, parses and shifts dates with SimpleDateFormat and Calendar in the device's default time
 * zone and locale, mostly on "yyyy-MM-dd" strings. The week and month lists parse the day string,
 * move a Calendar to the first day of the week or month and step one day at a time. Day
 * differences first clear the time of day through startOfDay. Week-name lookups share
 * dayOfWeekIndex, which maps Calendar's Sunday-first numbering onto the arrays.
 */
package com.dorvalia.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Describe : 时间工具。日期字符串默认 "yyyy-MM-dd"，时间 "HH:mm"。
 * 一周从星期日开始（与日历控件ViewCalendarDate的周日起始网格一致），到星期六结束。
 */
public class TimeUtil {

    private static final String PATTERN_DAY = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Indexed by dayOfWeekIndex, so the order must stay Sunday first.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_DAYS2 = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 今天，"yyyy-MM-dd"
     */
    public static String getDay() {
        return getDay(new Date(), PATTERN_DAY);
    }

    /**
     * 按pattern格式化日期
     */
    public static String getDay(Date date, String pattern) {
        // A new formatter per call keeps calls from different threads apart, as SimpleDateFormat
        // is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按pattern格式化毫秒时间
     */
    public static String getDay(long millis, String pattern) {
        return getDay(new Date(millis), pattern);
    }

    /**
     * 按pattern解析日期，解析失败返回null
     */
    public static Date getDay(String date, String pattern) {
        try {
            // Text that cannot be parsed from its start gives null instead of an exception.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 字符串转毫秒。Text that cannot be parsed (e.g. an empty reminder time "") gives -1, which
     * never equals a parsed time.
     */
    public static long stringToLong(String date, String pattern) {
        Date d = date == null ? null : getDay(date, pattern);
        return d == null ? -1 : d.getTime();
    }

    /**
     * 两个日期相差的天数 (a - b)，按自然日计算，同一天为0
     */
    public static double getDistanceOfTwoDate(Date a, Date b) {
        // Both dates are cut to midnight first, so 01:00 on one day minus 23:00 on the day before
        // gives 1, not a fraction of an hour.
        long diff = startOfDay(a).getTimeInMillis() - startOfDay(b).getTimeInMillis();
        // Rounded, so a daylight-saving hour does not cut a day off.
        return Math.round((double) diff / DAY_MILLIS);
    }

    /**
     * 两个日期相差的月数 (later - earlier)，只看年月
     */
    public static int getDifferMonth(Date earlier, Date later) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(earlier);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(later);
        // Days are ignored: a December date (MONTH 11) and a date in the next January (MONTH 0)
        // give 12 + 0 - 11 = 1.
        return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
                + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
    }

    /**
     * 日期("yyyy-MM-dd")所在月的天数
     */
    public static int getDaysCountOfMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDay(date, PATTERN_DAY));
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 上一个月
     */
    public static String getLastYearMonth(Date date, String pattern) {
        return getLastYearMonth(date, -1, pattern);
    }

    /**
     * 偏移monthOffset个月（负数向前）
     */
    public static String getLastYearMonth(Date date, int monthOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day when the target month is shorter, so the 31st moved by one month
        // into a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, monthOffset);
        return getDay(calendar.getTime(), pattern);
    }

    /**
     * 偏移yearOffset年后的年份 "yyyy"
     */
    public static String getLastYear(Date date, int yearOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, yearOffset);
        return getDay(calendar.getTime(), "yyyy");
    }

    /**
     * 日期所在周偏移weekOffset周后的起止日期：[0]星期日，[1]星期六（均为当天0点）
     */
    public static Date[] getWeekDateByDate(int weekOffset, String date) {
        Calendar calendar = startOfDay(getDay(date, PATTERN_DAY));
        // Calendar.SUNDAY is 1 and DAY_OF_WEEK runs 1 to 7, so for a Wednesday (4) the step is 1 -
        // 4 = -3 days back to Sunday, plus 7 days for each weekOffset.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + weekOffset * 7);
        Date start = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return new Date[]{start, calendar.getTime()};
    }

    /**
     * 日期所在周的7天（星期日到星期六）
     */
    public static List<String> getDayListOfWeek(String date) {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starts from the Sunday of the same week, so the list runs Sunday to Saturday and may
        // cross into a neighbouring month.
        calendar.setTime(getWeekDateByDate(0, date)[0]);
        for (int i = 0; i < 7; i++) {
            list.add(getDay(calendar.getTime(), PATTERN_DAY));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 日期所在月的所有日期
     */
    public static List<String> getDayListOfMonth(String date) {
        List<String> list = new ArrayList<>();
        Calendar calendar = startOfDay(getDay(date, PATTERN_DAY));
        // Moved to day 1 before reading the month length, then one string per day is added up to
        // that length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            list.add(getDay(calendar.getTime(), PATTERN_DAY));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 显示用日期 "yyyy年MM月dd日"
     */
    public static String getDayOfYear(Date date) {
        return getDayOfYear(date, "yyyy年MM月dd日");
    }

    public static String getDayOfYear(Date date, String pattern) {
        return getDay(date, pattern);
    }

    /**
     * a("yyyy-MM-dd")是否晚于b；无法解析时为false
     */
    public static boolean isDateOneBigger(String a, String b) {
        Date d1 = getDay(a, PATTERN_DAY);
        Date d2 = getDay(b, PATTERN_DAY);
        // after is strict, so the same day gives false.
        return d1 != null && d2 != null && d1.after(d2);
    }

    /**
     * 星期几，如"星期一"
     */
    public static String dateToWeek(Date date) {
        return WEEK_DAYS[dayOfWeekIndex(date)];
    }

    /**
     * 星期几，如"周一"
     */
    public static String dateToWeek2(Date date) {
        return WEEK_DAYS2[dayOfWeekIndex(date)];
    }

    /**
     * 按当前时段问候
     */
    public static String getGreetingNowByDayTime(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Each bound is an exclusive upper hour: hours 11 and 12 give the noon greeting, 13 to 17
        // the afternoon one and 18 onward the evening one.
        if (hour < 5) {
            return "凌晨好";
        } else if (hour < 11) {
            return "早上好";
        } else if (hour < 13) {
            return "中午好";
        } else if (hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }

    /**
     * 下一个月(next)或上一个月，输入输出均为pattern格式
     */
    public static String getMonthNearBy(String month, String pattern, boolean next) {
        // The month text is parsed with the same pattern it is written back in, e.g. "yyyy-MM",
        // which leaves the day at 1 so no day clamping applies.
        return getLastYearMonth(getDay(month, pattern), next ? 1 : -1, pattern);
    }

    /**
     * 偏移dayOffset天后的日期
     */
    public static String getNextDayOfDate(Date date, int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return getDay(calendar.getTime(), pattern);
    }

    private static int dayOfWeekIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sunday (1) maps to 0 and Saturday (7) to 6, matching the array indexes.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * Keeps the date and zeroes hour, minute, second and millisecond in the default time zone;
     * HOUR_OF_DAY is used so afternoon times are cleared too.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
