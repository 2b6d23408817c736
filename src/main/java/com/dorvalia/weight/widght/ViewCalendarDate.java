/*
 * Shows one month as a seven-column grid of day cells. setICalender builds the list and its
 * adapter, then setMonthDate fills the adapter with leading blank cells followed by one cell per
 * day. Each day's records come from the ICalender callback as a map keyed by "yyyy-MM-dd" strings,
 * and clicks go out through the adapter's own callback. setICalender has to run before
 * setIAdapterCalendar or setMonthDate, because only init creates calenderAdapter.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.weight.RecyclerViewNoScroll;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.CalendarDataBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.view.adapter.AdapterCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class ViewCalendarDate extends FrameLayout {
    
    private Context context;
    private RecyclerViewNoScroll rvCalender;
    private AdapterCalendar calenderAdapter;
    private AdapterCalendar.IAdapterCalendar iAdapterCalendar;
    private ICalender iCalender;
    
    // 是否第一次加载
    private boolean isFirstLoad = true;
    
    public ViewCalendarDate(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    
    public ViewCalendarDate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public void setICalender(ICalender iCalender){
        this.iCalender = iCalender;
        // init creates the adapter that the next line and every later call use; calling this
        // method again runs init again and replaces the adapter.
        init();
        calenderAdapter.setICalender(iCalender);
    }
    
    public void setIAdapterCalendar(AdapterCalendar.IAdapterCalendar iAdapterCalendar){
        this.iAdapterCalendar = iAdapterCalendar;
        calenderAdapter.setIAdapterCalendar(iAdapterCalendar);
    }
    
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_calender_date, this, true);
        rvCalender = view.findViewById(R.id.rvCalender);
        
        // Seven columns give one per weekday, and vertical scrolling of the grid is turned off
        // through the custom layout manager.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 7);
        layoutManager.setmCanVerticalScroll(false);
        rvCalender.setLayoutManager(layoutManager);
        calenderAdapter = new AdapterCalendar(context);
        rvCalender.setAdapter(calenderAdapter);
    
        // 添加分隔线
        if (isFirstLoad) {
            rvCalender.addItemDecoration(new RecyclerViewDecoration(7, (int) getResources().getDimension(R.dimen.x3), true));
        }
        isFirstLoad = false;
    }
    
    // 设置日历
    public void setMonthDate(String yearMonth){
        List<CalendarDataBean> list = new ArrayList<>();
        LinkedHashMap<String, List<RecordBean>> recordMap = new LinkedHashMap<>();
        
        // yearMonth is expected as "yyyy-MM"; appending "-01" gives the month's first day, which
        // both the day count and the weekday lookup use.
        String date = yearMonth + "-01";
        int maxDayCount = TimeUtil.getDaysCountOfMonth(date);
        // DAY_OF_WEEK counts Sunday as 1, so dayOfWeek - 1 blank cells put day 1 under its weekday in a
        // Sunday-first grid. If the 1st is a Wednesday (4), three blanks come first.
        int dayOfWeek = getDayOfWeek(date);
        for(int i = 0; i < dayOfWeek - 1; i++){
            // Blank cells carry no date, no records and type 0, so they only shift day 1 to its
            // column.
            CalendarDataBean blankBean = new CalendarDataBean(null, null, 0);
            list.add(blankBean);
        }
        // Without a callback recordMap stays empty, so every day cell gets a null record list.
        if (iCalender != null) {
            recordMap = iCalender.onChangeDate(yearMonth);
        }
        for (int i = 0; i < maxDayCount; i++) {
            // Day cell i is the first of the month offset by i days, and its number is i + 1. A
            // 31-day month whose 1st is a Wednesday gives 3 blanks plus 31 day cells, 34 cells in
            // five rows of seven.
            String newDate = TimeUtil.getNextDayOfDate(TimeUtil.getDay(date, "yyyy-MM-dd"), i, "yyyy-MM-dd");
            // Days with no entry in the map get null, and the bean is built with it as is.
            List<RecordBean> recordList = recordMap.get(newDate);
            CalendarDataBean bean = new CalendarDataBean(newDate, recordList, 1, i + 1);
            list.add(bean);
        }
        calenderAdapter.setDataList(list);
    }
    
    // 获取日期是星期几
    private int getDayOfWeek(String date){
        Calendar calendar = Calendar.getInstance();
        // An empty string falls back to the current time. A string that fails to parse also leaves
        // the calendar at the current time, since getInstance starts there and the error is only
        // printed.
        if (date.equals("")) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        }
        else {
            // 年月日字符串转换成星期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parsedDate = null;
            try {
                parsedDate = format.parse(date);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedDate != null) {
                calendar.setTime(new Date(parsedDate.getTime()));
            }
        }
        // Returns 1 for Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
