/*
 * Builds a wheel picker of year, month, day, time and an optional extra string list, all inflated
 * from one layout. The constructors fill the year, month, day and time wheels from the current
 * clock and then attach listeners; the extra wheel gets data only through setExtraData. Each
 * wheel's changing listener restyles the centred item and stores its text in a selected field.
 * When a date or time wheel stops scrolling, its listener reports the four selections to
 * DateChooseListener; the extra wheel reports to StrChooseListener instead. Finishing a year
 * scroll also rebuilds the month and day lists for that year.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.lib.core.util.DateUtils;
import base.lib.feature.Constants;
import base.lib.feature.style.WheelTextStyle;
import base.lib.feature.widget.wheel.OnWheelChangedListener;
import base.lib.feature.widget.wheel.OnWheelScrollListener;
import base.lib.feature.widget.wheel.adapter.WheelTextAdapter;

import com.dorvalia.weight.R;
import com.dorvalia.weight.weight.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择的View
 */
public class TimeChooseView extends FrameLayout {

    /**
     * Kept for inflating the layout, building adapters and reading string resources.
     */
    public Context context;
    // 每个滚轮对应的内容集
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    /**
     * Holds one label per day of the chosen year in calendar order, so an entry's index is its day
     * of the year minus one.
     */
    public ArrayList<String> dayList = new ArrayList<>();

    /**
     * Filled by initTimeWheel with 288 entries, one every five minutes from 00:00 to 23:55.
     */
    public ArrayList<String> timeList = new ArrayList<>();

    /**
     * Copied from setExtraData and empty until then.
     */
    public ArrayList<String> extraList = new ArrayList<>();
    // 选中的下标

    public int yearIndex = 0;
    public int monthIndex = 0;
    public int dayIndex = 0;
    public int timeIndex = 0;
    public int extraIndex = 0;
    // 每个滚轮的Adapter
    public WheelTextAdapter yearAdapter, monthAdapter, dayAdapter, timeAdapter, extraAdapter;
    // 选中的内容
    public String selectedYear, selectedMonth, selectedDay, selectedTime, selectedExtra;

    /**
     * Passed as the mode to every WheelTextStyle.updateTextStyle call in this view.
     */
    public int lightMode = 2;

    // 相关view
    public WheelView yearWheel;
    public WheelView dayWheel;
    public WheelView timeWheel;
    public WheelView monthWheel;
    public WheelView extraWheel;

    /**
     * Its background is set through setSpanBg.
     */
    public View spanView;

    public DateChooseListener dateChooseListener;

    /**
     * Called only when the extra wheel stops scrolling.
     */
    public StrChooseListener strChooseListener;

    public TimeChooseView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * parseAttributes runs after initView; the single-argument constructor skips it.
     */
    public TimeChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        parseAttributes(attrs);
    }

    public final void initView() {
        // Inflating with attachToRoot true adds the layout to this FrameLayout and returns this
        // view, so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_choose, this, true);
        yearWheel = view.findViewById(R.id.s_year);
        dayWheel = view.findViewById(R.id.s_day);
        timeWheel = view.findViewById(R.id.s_time);
        monthWheel = view.findViewById(R.id.s_month);
        extraWheel = view.findViewById(R.id.s_extra);
        spanView = view.findViewById(R.id.span_v);
        // The year, date and time wheels are filled before any listener is attached; the extra
        // wheel has no adapter until setExtraData is called.
        initYearWheel();
        initDateWheels();
        initTimeWheel();
        attachWheelListeners();
    }

    public final void parseAttributes(AttributeSet attrs) {
    }

    public void refreshOnChange(boolean on) {
        invalidate();
    }

    /**
     * Rebuilds the adapter from yearList and yearIndex and stores the selected year text; yearList
     * must not be empty, because get at yearIndex would throw.
     */
    public final void updateYearWheel() {
        yearAdapter = new WheelTextAdapter(context, yearList, yearIndex, WheelTextStyle.MAX_TEXT_SIZE, WheelTextStyle.MIN_TEXT_SIZE);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.scroll(yearIndex, 0);
        selectedYear = yearList.get(yearIndex);
    }


    public final void initYearWheel() {
        // Lists the current year and the one before, newest first, so year Y gives [Y, Y-1] with
        // suffixes. yearIndex ends at 0, since only the first pass matches the current year.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        yearList.clear();
        for (int j = 0; j <= 1; j++) {
            int thisYear = year - j;
            yearList.add((thisYear) + WheelTextStyle.YEAR_SUFFIX);
            if (year == thisYear) {
                yearIndex = yearList.size() - 1;
            }
        }

        updateYearWheel();
    }

    /**
     * Each entry gets YEAR_SUFFIX appended, so callers pass bare years; the selection resets to
     * the first entry.
     */
    public void setYearArray(List<String> yearList) {
        this.yearList.clear();
        for (int i = 0; i < yearList.size(); i++) {
            this.yearList.add(yearList.get(i) + WheelTextStyle.YEAR_SUFFIX);
        }
        yearIndex = 0;
        updateYearWheel();
    }

    public final void initDateWheels() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // setDate runs while monthAdapter and dayAdapter are still null, so it only fills the
        // lists and indices; the adapters are created below from those values.
        setDate(year);

        monthAdapter = new WheelTextAdapter(context, monthList, monthIndex, WheelTextStyle.MAX_TEXT_SIZE, WheelTextStyle.MIN_TEXT_SIZE);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.scroll(monthIndex, 0);
        selectedMonth = monthList.get(monthIndex);
        WheelTextStyle.updateTextStyle(context, "" + selectedMonth, monthAdapter, lightMode);

        dayAdapter = new WheelTextAdapter(context, dayList, dayIndex, WheelTextStyle.MAX_TEXT_SIZE, WheelTextStyle.MIN_TEXT_SIZE);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);
        dayWheel.scroll(dayIndex, 0);
        selectedDay = dayList.get(dayIndex);
        WheelTextStyle.updateTextStyle(context, "" + selectedDay, dayAdapter, lightMode);

    }

    public final void initExtraWheel() {
        // Shows three items, not the five of the other wheels; extraIndex must lie within
        // extraList.
        extraAdapter = new WheelTextAdapter(context, extraList, extraIndex, WheelTextStyle.MAX_TEXT_SIZE, WheelTextStyle.MIN_TEXT_SIZE);
        extraWheel.setVisibleItems(3);
        extraWheel.setViewAdapter(extraAdapter);
        extraWheel.setCurrentItem(extraIndex);
        extraWheel.scroll(extraIndex, 0);
        selectedExtra = extraList.get(extraIndex);
    }

    /**
     * Rebuilds monthList with twelve entries and dayList with one formatted entry per day of the
     * given year, 365 or 366 in all; once the adapters exist, they also receive the new lists and
     * the wheels jump to monthIndex and dayIndex.
     */
    private void setDate(int year) {
        dayList.clear();
        monthList.clear();
        Calendar calendar = Calendar.getInstance();
        boolean isLeapYear = isLeapYear(year);
        // dayOfTheYear is the 1-based day of the current year, and dayCounter counts the days of
        // the given year the same way, so dayIndex points to the same ordinal day. If that ordinal
        // is never reached, such as day 366 in a 365-day year, dayIndex keeps its earlier value.
        int dayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Calendar.MONTH counts from 0, so comparing it with the 1-based i matches one month early
        // and yields the 0-based index of the current month. For example, in March MONTH is 2, i
        // reaches 2, and monthIndex 2 points at the third entry. In January, 0 never matches, so
        // monthIndex keeps its earlier value, which is 0 on the first run.
        int monthOfTheYear = calendar.get(Calendar.MONTH);
        int dayCounter = 1;
        for (int i = 1; i < 13; i++) {
            monthList.add(i + WheelTextStyle.MONTH_SUFFIX);
            if (monthOfTheYear == i) {
                monthIndex = monthOfTheYear;
            }
            // Month and day are padded to two digits so the string fits the yyyy-MM-dd pattern
            // passed to parse.
            String monthStr = i < 10 ? "0" + i : i + "";
            // Months with 31 days, months with 30 days and February are handled separately;
            // February gets 29 days when isLeapYear is true and 28 otherwise.
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (int j = 1; j <= 31; j++) {
                        String dayStr = j < 10 ? "0" + j : j + "";
                        String dateStr = year + "-" + monthStr + "-" + dayStr;
                        // Each date is parsed and then formatted again with the pattern held in
                        // R.string.week, so the day label's form depends on that resource.
                        dateStr = DateUtils.format(DateUtils.parse(dateStr, "yyyy-MM-dd"), context.getResources().getString(R.string.week));
                        dayList.add(dateStr);
                        if (dayCounter == dayOfTheYear) {
                            dayIndex = dayList.size() - 1;
                        }
                        dayCounter++;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (int j = 1; j <= 30; j++) {
                        String dayStr = j < 10 ? "0" + j : j + "";
                        String dateStr = year + "-" + monthStr + "-" + dayStr;
                        dateStr = DateUtils.format(DateUtils.parse(dateStr, "yyyy-MM-dd"), context.getResources().getString(R.string.week));
                        dayList.add(dateStr);
                        if (dayCounter == dayOfTheYear) {
                            dayIndex = dayList.size() - 1;
                        }
                        dayCounter++;
                    }
                    break;
                case 2:
                    if (isLeapYear) {
                        for (int j = 1; j <= 29; j++) {
                            String dayStr = j < 10 ? "0" + j : j + "";
                            String dateStr = year + "-" + monthStr + "-" + dayStr;
                            dateStr = DateUtils.format(DateUtils.parse(dateStr, "yyyy-MM-dd"), context.getResources().getString(R.string.week));
                            dayList.add(dateStr);
                            if (dayCounter == dayOfTheYear) {
                                dayIndex = dayList.size() - 1;
                            }
                            dayCounter++;
                        }
                    } else {
                        for (int j = 1; j <= 28; j++) {
                            String dayStr = j < 10 ? "0" + j : j + "";
                            String dateStr = year + "-" + monthStr + "-" + dayStr;
                            dateStr = DateUtils.format(DateUtils.parse(dateStr, "yyyy-MM-dd"), context.getResources().getString(R.string.week));
                            dayList.add(dateStr);
                            if (dayCounter == dayOfTheYear) {
                                dayIndex = dayList.size() - 1;
                            }
                            dayCounter++;
                        }
                    }

                    break;
            }
        }
        // Both adapters are null on the first call from initDateWheels; on later calls, such as
        // after a year scroll, the existing adapters receive the rebuilt lists.
        if (dayAdapter != null) {
            dayAdapter.setList(dayList);
            dayWheel.setCurrentItem(dayIndex);
        }
        if (monthAdapter != null) {
            monthAdapter.setList(monthList);
            monthWheel.setCurrentItem(monthIndex);
        }
    }

    /**
     * 判断是否为闰年
     */
    public final boolean isLeapYear(int year) {
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400. For example,
        // 2024 and 2000 are leap years and 1900 is not.
        if (year % 4 == 0 && year % 100 != 0) {
            return true;
        } else if (year % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public final void initTimeWheel() {
        Calendar calendar = Calendar.getInstance();
        // Rounds the current minute up to the next multiple of five and always moves forward, even
        // when the minute is already on one. For example, 10:07 gives 10:10, 10:10 gives 10:15,
        // and 23:58 gives minute 60, which the carry below turns into 00:00.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = (calendar.get(Calendar.MINUTE) % 5);
        minute = calendar.get(Calendar.MINUTE) + 5 - minute;
        // 进位到下一小时
        if (minute >= 60) {
            minute -= 60;
            hour = (hour + 1) % 24;
        }
        String hourStr = "";
        String minuteStr = "";

        // Padded to two digits so currentTime matches the entries generated below.
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        String currentTime = hourStr + ":" + minuteStr;
        timeList.clear();
        // 24 hours times 12 five-minute steps make 288 entries; currentTime is always one of them,
        // so timeIndex is set to the matching slot.
        for (int j = 0; j <= 23; j++) {
            String hourText = "";
            String minuteText = "";
            if (j < 10) {
                hourText = "0" + j;
            } else {
                hourText = j + "";
            }
            for (int k = 0; k < 60; k = k + 5) {
                if (k < 10) {
                    minuteText = "0" + k;
                } else {
                    minuteText = k + "";
                }
                String timeText = hourText + ":" + minuteText;
                timeList.add(timeText);
                if (currentTime.equals(timeText)) {
                    timeIndex = timeList.size() - 1;
                }
            }
        }
        timeAdapter = new WheelTextAdapter(context, timeList, timeIndex, WheelTextStyle.MAX_TEXT_SIZE, WheelTextStyle.MIN_TEXT_SIZE);
        timeWheel.setVisibleItems(5);
        timeWheel.setViewAdapter(timeAdapter);
        timeWheel.setCurrentItem(timeIndex);
        selectedTime = "" + timeList.get(timeIndex);
        WheelTextStyle.updateTextStyle(context, "" + selectedTime, timeAdapter, lightMode);
    }

    public final void attachWheelListeners() {
        // Changing listeners fire while a wheel moves: each restyles the item now at the centre
        // and keeps its text in the selected field, so the scroll-finished callbacks report the
        // latest values.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                WheelTextStyle.updateTextStyle(context, currentText, yearAdapter, lightMode);
                selectedYear = "" + yearList.get(wheel.getCurrentItem());
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                // 定义的局部回调接口
                if (dateChooseListener != null) {
                    dateChooseListener.onDateChosen(selectedYear, selectedMonth, selectedDay,
                            selectedTime);
                }
                // Runs after the listener has been notified. The year text is turned back into a
                // number by removing YEAR_SUFFIX, so each year entry must be a bare integer plus
                // that suffix; the day list then grows or shrinks between 365 and 366 entries when
                // the leap status differs.
                setDate(Integer.parseInt(selectedYear.replace(WheelTextStyle.YEAR_SUFFIX, "")));
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                WheelTextStyle.updateTextStyle(context, currentText, monthAdapter, lightMode);
                selectedMonth = "" + monthList.get(wheel.getCurrentItem());
            }
        });

        // Scroll ends on the month, day and time wheels only report the four selections; they
        // rebuild no list.
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseListener != null) {
                    dateChooseListener.onDateChosen(selectedYear, selectedMonth, selectedDay,
                            selectedTime);
                }
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                WheelTextStyle.updateTextStyle(context, currentText, dayAdapter, lightMode);
                selectedDay = "" + dayList.get(wheel.getCurrentItem());
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseListener != null) {
                    dateChooseListener.onDateChosen(selectedYear, selectedMonth, selectedDay,
                            selectedTime);
                }
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        timeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) timeAdapter.getItemText(wheel.getCurrentItem());
                WheelTextStyle.updateTextStyle(context, currentText, timeAdapter, lightMode);
                selectedTime = "" + timeList.get(wheel.getCurrentItem());
            }
        });

        timeWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) timeAdapter.getItemText(wheel.getCurrentItem());
                if (dateChooseListener != null) {
                    dateChooseListener.onDateChosen(selectedYear, selectedMonth, selectedDay,
                            selectedTime);
                }
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        extraWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) extraAdapter.getItemText(wheel.getCurrentItem());
                WheelTextStyle.updateTextStyle(context, currentText, extraAdapter, lightMode);
                selectedExtra = "" + extraList.get(wheel.getCurrentItem());
            }
        });

        extraWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) extraAdapter.getItemText(wheel.getCurrentItem());
                // The extra wheel reports only its own selection, and through a separate listener.
                if (strChooseListener != null) {
                    strChooseListener.onStrChosen(selectedExtra);
                }
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
    }

    public void setDateChooseInterface(DateChooseListener  listener) {
        this.dateChooseListener = listener;
    }

    public void setStrChooseInterface(StrChooseListener  listener) {
        this.strChooseListener = listener;
    }

    public interface DateChooseListener {
        void onDateChosen(String year, String month, String day, String time);
    }

    public interface StrChooseListener {
        void onStrChosen(String date);
    }


    /**
     * Affects only restyling done after this call, since the constructor has already styled the
     * month, day and time wheels.
     */
    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    /**
     * Only sets the wheels named for the given type to VISIBLE; no branch hides a wheel, so the
     * others keep their current visibility, and calls with different types add up.
     */
    public void setShowType(int showType) {
        if (showType == Constants.PartType.YEAR_DAY) {
            yearWheel.setVisibility(VISIBLE);
            dayWheel.setVisibility(VISIBLE);
        } else if (showType == Constants.PartType.DAY_TIME) {
            dayWheel.setVisibility(VISIBLE);
            timeWheel.setVisibility(VISIBLE);
        } else if (showType == Constants.PartType.TIME) {
            timeWheel.setVisibility(VISIBLE);
        } else if (showType == Constants.PartType.YEAR_MONTH) {
            yearWheel.setVisibility(VISIBLE);
            monthWheel.setVisibility(VISIBLE);
        } else if (showType == Constants.PartType.EXTRA) {
            extraWheel.setVisibility(VISIBLE);
        }

    }

    /**
     * The old entries are cleared even when the new list is null, but only a non-null list updates
     * extraIndex and rebuilds the extra wheel; extraIndex must be a valid position in the new
     * list.
     */
    public void setExtraData(List<String> extraList, int extraIndex) {
        this.extraList.clear();
        if (extraList != null) {
            this.extraList.addAll(extraList);
            this.extraIndex = extraIndex;
            initExtraWheel();
        }
    }

    public void setSpanBg(Drawable drawable) {
        spanView.setBackground(drawable);
    }

}
