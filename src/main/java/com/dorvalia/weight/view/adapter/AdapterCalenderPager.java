/*
 * Feeds a ViewPager with one pre-inflated pager_calender page per entry in monthDate.
 * instantiateItem gives the page's ViewCalendarDate the two callbacks and its month string, then
 * adds the page to the container. destroyItem removes the same page again, so each month keeps one
 * view for the pager's lifetime.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dorvalia.weight.R;
import com.dorvalia.weight.widght.ICalender;
import com.dorvalia.weight.widght.ViewCalendarDate;

import java.util.ArrayList;
import java.util.List;

public class AdapterCalenderPager extends PagerAdapter {

    private Context context;

    private List<View> calenderViews = new ArrayList<>();
    private List<String> dateList = new ArrayList<String>();


    private List<String> monthDate;
    private ICalender iCalender;
    private AdapterCalendar.IAdapterCalendar iAdapterCalendar;

    /**
     * 设置回调
     */
    public void setIAdapterCalendar(AdapterCalendar.IAdapterCalendar iAdapterCalendar) {
        this.iAdapterCalendar = iAdapterCalendar;
    }

    public AdapterCalenderPager(Context context, List<String> monthDate, ICalender iCalender) {
        this.context = context;
        this.monthDate = monthDate;
        this.iCalender = iCalender;

        // One page per month; the size of this list is the page count that getCount reports.
        calenderViews.clear();
        for (int i = 0; i < monthDate.size(); i++) {
            calenderViews.add(LayoutInflater.from(context).inflate(R.layout.pager_calender, null, false));
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The count equals calenderViews.size(), so position is already in range and the modulo
        // leaves it unchanged: with 12 months, positions 0 to 11 map to themselves.
        View currentView = calenderViews.get(position % calenderViews.size());
        ViewCalendarDate vCalendarDate = currentView.findViewById(R.id.vCalender);
        vCalendarDate.setICalender(iCalender);
        vCalendarDate.setIAdapterCalendar(iAdapterCalendar);
        vCalendarDate.setMonthDate(monthDate.get(position));

        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        position %= calenderViews.size();
        container.removeView(calenderViews.get(position));
    }

    @Override
    public int getCount() {
        return calenderViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

}
