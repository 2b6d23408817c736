/*
 * Builds a wheel picker of up to five wheels inside one inflated layout: year, month, day, time of
 * day, and a free list of strings. Construction fills the year, month, day and time lists from the
 * current clock and selects today and the next five-minute step. The string wheel stays empty
 * until setStrArray supplies items. Each wheel's change listener restyles its adapter and caches
 * the item text, and its scroll-end listener hands the cached values to DateChooseInterface, or to
 * StrChooseInterface for the string wheel. When the year wheel stops, the month and day lists are
 * rebuilt for the chosen year, and setShowType decides which wheels are made visible.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.WheelUtil;
import com.dorvalia.weight.widght.wheel.OnWheelChangedListener;
import com.dorvalia.weight.widght.wheel.OnWheelScrollListener;
import com.dorvalia.weight.widght.wheel.WheelView;
import com.dorvalia.weight.widght.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeChooseView extends FrameLayout {

    private CalendarTextAdapter mYearAdapter;
    private CalendarTextAdapter mDateAdapter;
    private CalendarTextAdapter mTimeAdapter;
    private CalendarTextAdapter mMonthAdapter;
    private CalendarTextAdapter mStrAdapter;

    /**
     * Backing lists for the five adapters. An item's index in a list is its index on the wheel,
     * which is how the listeners turn getCurrentItem() into text.
     */
    private ArrayList<String> array_year = new ArrayList<>();
    private ArrayList<String> array_month = new ArrayList<>();
    private ArrayList<String> array_date = new ArrayList<>();
    private ArrayList<String> array_time = new ArrayList<>();
    private ArrayList<String> array_str = new ArrayList<>();

    private WheelView wYear;    // 年份
    private WheelView wMonth;   // 月份
    private WheelView wDay;  // 日
    private WheelView wTime;  // 时间
    private WheelView wStr;  // String

    /**
     * Selected indexes used when an adapter is built and its wheel is positioned. setDate
     * overwrites nowMonthId and nowDateId only when it finds a match; otherwise the previous value
     * stays.
     */
    private int nowYearId = 0;
    private int nowMonthId = 0;
    private int nowDateId = 0;
    private int nowTimeId = 0;
    private int nowStrId = 0;

    /**
     * Cached texts passed to the callbacks. The change listeners keep them current, and the init
     * methods assign them directly because setListener runs after them.
     */
    private String mYearStr; // 当前滚轮显示年份
    private String mMonthStr; // 当前滚轮显示月份
    private String mDateStr; // 当前滚轮显示日
    private String mTimeStr; // 当前滚轮显示时间
    private String mStr; // 当前滚轮显示String

    /**
     * Read at every setTextViewStyle call, so setLightMode only affects styling done afterwards;
     * the month, day and time styling done in init already used the default.
     */
    private int lightMode = 2; // 当前滚轮高亮
    private boolean showAfter = true; // 显示之后时间
    private Context context;
    private View vSpan;

    public TimeChooseView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    public void setLightMode(int mode) {
        lightMode = mode;
    }

    private void initXml(AttributeSet attrs) {

    }

    private DateChooseInterface dateChooseInterface; // 时间改变回调

    /**
     * Each call carries all four cached strings, whichever wheel stopped, including the strings of
     * wheels that are not shown.
     */
    public interface DateChooseInterface {
        void getDateTime(String year, String month, String date, String time);
    }

    public void setDateChooseInterface(DateChooseInterface dateChooseInterface) {
        this.dateChooseInterface = dateChooseInterface;
    }

    private StrChooseInterface strChooseInterface;

    public interface StrChooseInterface {
        void getStr(String str);
    }

    public void setStrChooseInterface(StrChooseInterface strChooseInterface) {
        this.strChooseInterface = strChooseInterface;
    }

    public void setSpanBg(Drawable drawable) {
        vSpan.setBackground(drawable);
    }

    /**
     * Only ever sets wheels to VISIBLE and never hides one, so two calls with different types
     * leave the union of both sets visible; a type matching none of the constants changes nothing.
     */
    public void setShowType(int type) {
        if (type == Constant.Defination.DATE_PICK_YEAR_DATE) {
            wYear.setVisibility(VISIBLE);
            wDay.setVisibility(VISIBLE);
        } else if (type == Constant.Defination.DATE_PICK_DATE_TIME) {
            wDay.setVisibility(VISIBLE);
            wTime.setVisibility(VISIBLE);
        } else if (type == Constant.Defination.DATE_PICK_TIME) {
            wTime.setVisibility(VISIBLE);
        } else if (type == Constant.Defination.DATE_PICK_YEAR_MONTH) {
            wYear.setVisibility(VISIBLE);
            wMonth.setVisibility(VISIBLE);
        } else if (type == Constant.Defination.DATE_PICK_STRING) {
            wStr.setVisibility(VISIBLE);
        }
    }

    public void showAfter(boolean state) {
        showAfter = state;
        invalidate();
    }

    /**
     * The wheels must be looked up before the init methods use them, and setListener runs last, so
     * no listener fires during the initial setup.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_date_time_choose, this, true);
        wYear = view.findViewById(R.id.wheelYear);
        wDay = view.findViewById(R.id.wheelDate);
        wTime = view.findViewById(R.id.wheelTime);
        wMonth = view.findViewById(R.id.wheelMonth);
        wStr = view.findViewById(R.id.wheelStr);
        vSpan = view.findViewById(R.id.vSpan);
        // 初始化年份、日期、时间
        initYear();
        initDate();
        initTime();

        setListener();
    }

    /**
     * Every wheel gets the same pair of listeners: the change listener restyles the adapter around
     * the new item and caches its text, and the scroll-end listener reports the cached values.
     */
    private void setListener() {
        // 添加change事件
        wYear.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mYearAdapter, lightMode);
                mYearStr = "" + array_year.get(wheel.getCurrentItem());
            }
        });

        // 添加年份滚动监听
        wYear.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // The callback fires before setDate, so it reports the month and day strings from
            // before the lists are rebuilt.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mTimeStr);
                }
                // 设置日期滚轮变换
                setDate(Integer.parseInt(mYearStr.replace(WheelUtil.yearUnit, "")));
            }
        });

        wMonth.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mMonthAdapter, lightMode);
                mMonthStr = "" + array_month.get(wheel.getCurrentItem());
            }
        });

        wMonth.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // Only reports. The day wheel holds every day of the year, so a month change does not
            // rebuild it.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mTimeStr);
                }
            }
        });

        // 添加改变日期监听
        wDay.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mDateAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mDateAdapter, lightMode);
                mDateStr = "" + array_date.get(wheel.getCurrentItem());
            }
        });

        // 添加日期滚动监听
        wDay.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDateAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mTimeStr);
                }
            }
        });

        // 添加改变时间监听
        wTime.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mTimeAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mTimeAdapter, lightMode);
                mTimeStr = "" + array_time.get(wheel.getCurrentItem());
            }
        });

        // 添加时间滚动监听
        wTime.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mTimeAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mTimeStr);
                }
            }
        });

        wStr.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mStrAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mStrAdapter, lightMode);
                mStr = "" + array_str.get(wheel.getCurrentItem());
            }
        });

        // 添加String滚动监听
        wStr.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // The string wheel reports through strChooseInterface alone and never triggers the
            // date callback.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mStrAdapter.getItemText(wheel.getCurrentItem());
                if (strChooseInterface != null) {
                    strChooseInterface.getStr(mStr);
                }
            }
        });
    }

    /**
     * Fills two entries, the current year Y followed by Y−1, so the match in the first iteration
     * leaves nowYearId at 0.
     */
    private void initYear() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        array_year.clear();
        for (int i = 0; i <= 1; i++) {
            int year = currentYear - i;
            array_year.add(year + WheelUtil.yearUnit);
            if (currentYear == year) {
                nowYearId = array_year.size() - 1;
            }
        }
        initYearAdapter();
    }

    /**
     * Builds a new adapter over array_year each time it runs, from init and from setYearArray
     * alike, and caches mYearStr by hand. An empty array_year makes the get call throw
     * IndexOutOfBoundsException.
     */
    private void initYearAdapter() {

        mYearAdapter = new CalendarTextAdapter(context, array_year, nowYearId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wYear.setVisibleItems(5);
        wYear.setViewAdapter(mYearAdapter);

        wYear.setCurrentItem(nowYearId);
        wYear.scroll(nowYearId, 0);
        mYearStr = array_year.get(nowYearId);
    }

    /**
     * Appends yearUnit to each supplied value and selects the first one; the values must be
     * integers for the parse done when the year wheel stops.
     */
    public void setYearArray(List<String> array) {
        array_year.clear();
        for (int i = 0; i < array.size(); i++) {
            array_year.add(array.get(i) + WheelUtil.yearUnit);
        }
        nowYearId = 0;
        initYearAdapter();
    }

    /**
     * A null array leaves array_str empty and keeps the old adapter and wheel position. Otherwise
     * current must be a valid index into array, or the get in initStr throws.
     */
    public void setStrArray(List<String> array, int current) {
        array_str.clear();
        if(array != null){
            array_str.addAll(array);
            nowStrId = current;
            initStr();
        }
    }

    /**
     * setDate runs while mMonthAdapter and mDateAdapter are still null, so it only fills
     * array_month and array_date. The adapters are then built over those same lists with the
     * indexes it chose.
     */
    private void initDate() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        setDate(currentYear);

        mMonthAdapter = new CalendarTextAdapter(context, array_month, nowMonthId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wMonth.setVisibleItems(5);
        wMonth.setViewAdapter(mMonthAdapter);
        wMonth.setCurrentItem(nowMonthId);
        wMonth.scroll(nowMonthId, 0);
        mMonthStr = array_month.get(nowMonthId);
        WheelUtil.setTextViewStyle(context, mMonthStr, mMonthAdapter, lightMode);

        mDateAdapter = new CalendarTextAdapter(context, array_date, nowDateId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wDay.setVisibleItems(5);
        wDay.setViewAdapter(mDateAdapter);
        wDay.setCurrentItem(nowDateId);
        wDay.scroll(nowDateId, 0);
        mDateStr = array_date.get(nowDateId);
        WheelUtil.setTextViewStyle(context, mDateStr, mDateAdapter, lightMode);
    }

    /**
     * Rebuilds the 12 month labels and one day label per day of the given year in calendar order.
     * It then hands both lists to the adapters if they already exist.
     */
    private void setDate(int year) {
        array_date.clear();
        array_month.clear();

        Calendar calendar = Calendar.getInstance();
        boolean isLeapYear = isLeapYear(year);

        // 当前第几天
        int dayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);
        // 当前第几月
        int monthOfTheYear = calendar.get(Calendar.MONTH);
        String monthStr;
        String displayText;
        // Counts days across the whole year and is never reset per month, so when it equals
        // DAY_OF_YEAR the entry just added sits at index dayCounter - 1.
        int dayCounter = 1;
        for (int i = 1; i < 13; i++) {
            // 更新月份
            array_month.add(i + WheelUtil.monthUnit);
            if (monthOfTheYear == i) {
                nowMonthId = monthOfTheYear;
            }
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (int j = 1; j <= 31; j++) {
                        if (i < 10) {
                            monthStr = "0" + i;
                        } else {
                            monthStr = "" + i;
                        }

                        String day = "";
                        if (j < 10) {
                            day = "0" + j;
                        } else {
                            day = "" + j;
                        }
                        // Zero-padding gives a fixed yyyy-MM-dd string, so month 3 day 7 becomes
                        // Y-03-07. TimeUtil.getDay parses it before the label is formatted with
                        // the pattern2 string resource.
                        String dateStr = year + "-" + monthStr + "-" + day;
                        Date date = TimeUtil.getDay(dateStr, "yyyy-MM-dd");
                        displayText = TimeUtil.getDayOfYear(date, context.getResources().getString(R.string.pattern2));
                        array_date.add(displayText);
                        if (dayOfTheYear == dayCounter) {
                            nowDateId = array_date.size() - 1;
                        }
                        dayCounter++;
                    }
                    break;
                // February gets 29 labels when isLeapYear holds and 28 otherwise, which makes the
                // list 366 or 365 entries long.
                case 2:
                    if (isLeapYear) {
                        for (int k = 1; k <= 29; k++) {
                            if (i < 10) {
                                monthStr = "0" + i;
                            } else {
                                monthStr = "" + i;
                            }
                            String day = "";
                            if (k < 10) {
                                day = "0" + k;
                            } else {
                                day = "" + k;
                            }
                            String dateStr = year + "-" + monthStr + "-" + day;
                            Date date = TimeUtil.getDay(dateStr, "yyyy-MM-dd");
                            displayText = TimeUtil.getDayOfYear(date, context.getResources().getString(R.string.pattern2));
                            array_date.add(displayText);
                            if (dayOfTheYear == dayCounter) {
                                nowDateId = array_date.size() - 1;
                            }
                            dayCounter++;
                        }
                    } else {
                        for (int k = 1; k <= 28; k++) {
                            if (i < 10) {
                                monthStr = "0" + i;
                            } else {
                                monthStr = "" + i;
                            }
                            String day = "";
                            if (k < 10) {
                                day = "0" + k;
                            } else {
                                day = "" + k;
                            }
                            String dateStr = year + "-" + monthStr + "-" + day;
                            Date date = TimeUtil.getDay(dateStr, "yyyy-MM-dd");
                            displayText = TimeUtil.getDayOfYear(date, context.getResources().getString(R.string.pattern2));
                            array_date.add(displayText);
                            if (dayOfTheYear == dayCounter) {
                                nowDateId = array_date.size() - 1;
                            }
                            dayCounter++;
                        }
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (int k = 1; k <= 30; k++) {
                        if (i < 10) {
                            monthStr = "0" + i;
                        } else {
                            monthStr = "" + i;
                        }
                        String day = "";
                        if (k < 10) {
                            day = "0" + k;
                        } else {
                            day = "" + k;
                        }
                        String dateStr = year + "-" + monthStr + "-" + day;
                        Date date = TimeUtil.getDay(dateStr, "yyyy-MM-dd");
                        displayText = TimeUtil.getDayOfYear(date, context.getResources().getString(R.string.pattern2));
                        array_date.add(displayText);
                        if (dayOfTheYear == dayCounter) {
                            nowDateId = array_date.size() - 1;
                        }
                        dayCounter++;
                    }
                    break;
            }
        }
        // Both adapters are null during the first call from initDate, so the lists are only filled
        // then. On later calls the adapters receive the rebuilt lists and the wheels move to the
        // chosen indexes.
        if (mDateAdapter != null) {
            mDateAdapter.setList(array_date);
            wDay.setCurrentItem(nowDateId);
        }
        if (mMonthAdapter != null) {
            mMonthAdapter.setList(array_month);
            wMonth.setCurrentItem(nowMonthId);
        }
    }

    /**
     * Builds 288 entries (24 hours × 12), "00:00" to "23:55" in 5-minute steps. The current time
     * is rounded up to the next step, always 1 to 5 minutes ahead: 10:07 gives "10:10" and 10:10
     * gives "10:15". The hour carries: 10:57 gives "11:00" and 23:57 gives "00:00".
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        int minutesPastStep = calendar.get(Calendar.MINUTE) % 5;
        calendar.add(Calendar.MINUTE, 5 - minutesPastStep);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        // Zero-padded to the same HH:mm form as the generated entries, so equals can match.
        String nowTime = (nowHour < 10 ? "0" + nowHour : nowHour) + ":" + (nowMinute < 10 ? "0" + nowMinute : nowMinute);
        array_time.clear();
        // The rounded minute is always a multiple of 5, so exactly one entry matches. Its index is
        // hour × 12 + minute / 5, so 10:10 gives 122.
        for (int i = 0; i <= 23; i++) {
            for (int j = 0; j < 60; j += 5) {
                String displayText = (i < 10 ? "0" + i : "" + i) + ":" + (j < 10 ? "0" + j : "" + j);
                array_time.add(displayText);
                if (nowTime.equals(displayText)) {
                    nowTimeId = array_time.size() - 1;
                }
            }
        }
        mTimeAdapter = new CalendarTextAdapter(context, array_time, nowTimeId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wTime.setVisibleItems(5);
        wTime.setViewAdapter(mTimeAdapter);
        wTime.setCurrentItem(nowTimeId);
        mTimeStr = "" + array_time.get(nowTimeId);
        WheelUtil.setTextViewStyle(context, mTimeStr, mTimeAdapter, lightMode);
    }

    /**
     * Shows 3 rows instead of the 5 used by the other wheels; nowStrId must already be a valid
     * index into array_str.
     */
    private void initStr() {
        mStrAdapter = new CalendarTextAdapter(context, array_str, nowStrId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wStr.setVisibleItems(3);
        wStr.setViewAdapter(mStrAdapter);

        wStr.setCurrentItem(nowStrId);
        wStr.scroll(nowStrId, 0);
        mStr = array_str.get(nowStrId);
    }

    /**
     * Uses the Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 is not
     * a leap year and 2000 is.
     */
    private boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

}
