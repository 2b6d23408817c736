/*
 * Renders one month as a seven-column day grid. setICalender must come first: it inflates the
 * layout, creates the AdapterCalendar and passes on the listener, since the constructors do
 * neither and setIAdapterCalendar and setMonthDate call the adapter directly. setMonthDate then
 * builds the cells and hands the list to the adapter. It puts in leading blanks so day 1 falls
 * under its weekday, then one cell per day carrying its date, day number and any records the
 * listener returns for that month.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.core.business.listener.ICalender;
import lib.core.common.util.DateUtils;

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

    public Context context;
    public RecyclerViewNoScroll recyclerView;

    /**
     * Source of month records; when null, days are built with no records.
     */
    public ICalender calendarListener;
    public AdapterCalendar adapter;
    /**
     * Limits the spacing decoration to the first initView call.
     */
    public boolean firstLayout = true;

    public void setIAdapterCalendar(AdapterCalendar.IAdapterCalendar iAdapterCalendar) {
        adapter.setIAdapterCalendar(iAdapterCalendar);
    }

    public void setICalender(ICalender iCalender) {
        this.calendarListener = iCalender;
        initView();
        adapter.setICalender(iCalender);
    }

    /**
     * monthDate must be yyyy-MM, since -01 is appended to form the first day. Example: a 30-day
     * month that starts on a Wednesday yields 3 blanks plus 30 day cells, 33 in all.
     */
    public void setMonthDate(String monthDate) {
        List<CalendarDataBean> data = new ArrayList<>();
        LinkedHashMap<String, List<RecordBean>> weightTemp = new LinkedHashMap<>();

        // 计算每个月多少天
        String firstDay = monthDate + "-01";
        int day = DateUtils.getMonthDays(firstDay);

        // DAY_OF_WEEK counts from 1 for Sunday, so the grid starts on Sunday and
        // gets dayOfWeek - 1 empty cells. A month that starts on a Wednesday (4) gets 3 blanks.
        int dayOfWeek = getWeekday(firstDay);
        for (int i = 0; i < dayOfWeek - 1; i++) {
            data.add(new CalendarDataBean(null, null, 0));
        }

        // 查询日期对应的体重数据
        if (calendarListener != null) {
            // Replaces the empty map only when a listener is set; dates without an entry give null
            // records.
            weightTemp = calendarListener.getMonthRecords(monthDate);
        }

        for (int i = 0; i < day; i++) {

            // 获取日期
            String date = DateUtils.getDateAfterDays(DateUtils.stringToDate(firstDay, "yyyy-MM-dd"), i, "yyyy-MM-dd");

            // 获取日期对应的体重数据
            List<RecordBean> records = weightTemp.get(date);
            data.add(new CalendarDataBean(date, records, 1, i + 1));
        }

        adapter.setData(data);
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday. An empty string, or text
     * that does not parse as yyyy-MM-dd, leaves the calendar at the current time, so today's
     * weekday comes back.
     */
    public final int getWeekday(String origDate) {
        Calendar calendar = Calendar.getInstance();
        if (origDate.equals("")) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parsedDate = null;
            try {
                parsedDate = dateFormat.parse(origDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedDate != null) {
                calendar.setTime(new Date(parsedDate.getTime()));
            }
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public ViewCalendarDate(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ViewCalendarDate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * A 7-span grid puts each cell in one weekday column; the layout manager's own scrolling is
     * turned off.
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calender_date, this, true);
        recyclerView = view.findViewById(R.id.rv_recycler);
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 7);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterCalendar(context);
        recyclerView.setAdapter(adapter);

        // 仅第一次添加间距
        if (firstLayout) {
            recyclerView.addItemDecoration(new RecyclerViewDecoration(7, (int) getResources().getDimension(R.dimen.dp_1), true));
        }
        firstLayout = false;
    }
}
