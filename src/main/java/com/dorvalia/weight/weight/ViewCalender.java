/*
 * A month-paged calendar with a title, previous/next arrows, a jump-to-today control and a
 * year-month picker. refreshPages builds monthList as yyyy-MM strings from the month of the first
 * record up to the current month, installs a fresh AdapterCalenderPager over it and opens the last
 * page; without a listener or a first record it holds only the current month. currentPage is the
 * shared cursor: arrows, picker, swipes and setMonthDate change it and then call updateTitle,
 * which syncs the title, the pager and the arrow states. Because the constructors run initView
 * before any listener exists, setICalenderView rebuilds the pages once the listener is supplied.
 */
package com.dorvalia.weight.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import lib.core.business.Constants;
import lib.core.business.dialog.callback.PickerCallback;
import lib.core.business.helper.Analytics;
import lib.core.business.helper.ShareUtils;
import lib.core.business.listener.ICalender;
import lib.core.common.CommonConfig;
import lib.core.common.util.DateUtils;
import lib.core.common.util.LogUtil;
import lib.core.common.util.ToastUtil;
import lib.core.common.util.ViewClickListener;

import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.view.adapter.AdapterCalendar;
import com.dorvalia.weight.view.adapter.AdapterCalenderPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewCalender extends FrameLayout {

    public Context context;
    public TextView titleView;
    public TextView todayView;
    public ImageView prevButton;
    public ImageView nextButton;
    public LinearLayout pickerButton;
    public ViewPager viewPager;
    public RelativeLayout topContainer;

    public ICalender calendarListener;
    public AdapterCalenderPager pagerAdapter;
    public List<String> monthList = new ArrayList<>();
    /**
     * Static, so the value is shared by every instance of this view; initView and the today
     * control overwrite it.
     */
    public static String currentDate;
    /**
     * Index into monthList; the last index is the newest month.
     */
    public int currentPage;
    public static View sharedView;

    public void setICalenderView(ICalender iViewCalender) {
        this.calendarListener = iViewCalender;
        // initView ran with no listener, so the month list is rebuilt now that records can be
        // read.
        refreshPages();
    }

    /**
     * Rebuilds the pages and then opens monthDate, given as yyyy-MM; a month not in the list
     * leaves the last page open.
     */
    public void setMonthDate(String monthDate) {
        refreshPages();

        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(monthDate)) {
                currentPage = i;
                updateTitle();
                break;
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public void setTopPadding(int pad) {
        // Sets only the top padding; the other three sides become 0.
        topContainer.setPadding(0, pad, 0, 0);
    }

    public ViewCalender(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewCalender(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calender, this, true);
        viewPager = view.findViewById(R.id.viewpager);
        todayView = view.findViewById(R.id.tv_today);
        prevButton = view.findViewById(R.id.iv_prev);
        nextButton = view.findViewById(R.id.iv_next);
        pickerButton = view.findViewById(R.id.ll_picker);
        titleView = view.findViewById(R.id.tv_title);
        topContainer = view.findViewById(R.id.rl_top_container);

        todayView.setVisibility(INVISIBLE);

        // 当前日期
        if (calendarListener != null) {
            // When reached from the constructors the listener is still null, so currentDate takes
            // today's date.
            RecordBean bean = calendarListener.getCurrentRecord();
            if (bean != null) {
                currentDate = bean.getDate();
            } else {
                currentDate = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
            }
        } else {
            currentDate = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
        }

        DateUtils.dateToString(new Date(), getResources().getString(R.string.common_pick_date));
        pickerButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // 日期无体重返回
                if (calendarListener != null) {
                    // With no records the picker does not open at all.
                    if (calendarListener.getRecordCount() == 0) {
                        return;
                    }

                    List<String> picker = calendarListener.getRecordYearsList();

                    ShareUtils.showPicker((Activity) context, Constants.PartType.YEAR_MONTH, picker, new PickerCallback() {
                        @Override
                        public void onSelect(String options1, String year, String month, String option2s, String option3s) {
                            try {
                                Analytics.getInstance(context).onEvent("RL_QieHuanRiQi", "点击");
                                // The picker's year and month are joined and parsed with the
                                // common_pick_date pattern, then reformatted for the title and
                                // converted to yyyy-MM for the page lookup.
                                Date pickedDate = new SimpleDateFormat(getResources().getString(R.string.common_pick_date)).parse(year + month);
                                String yearMonth = new SimpleDateFormat(getResources().getString(R.string.common_pick_date)).format(pickedDate);
                                String pickedMonth = DateUtils.dateToString(pickedDate, "yyyy-MM");

                                // 切换的日期不能大于本月
                                if (DateUtils.isAfter(pickedMonth + "-01", DateUtils.getToday())) {
                                    ToastUtil.show(context, getResources().getString(R.string.common_date_out));
                                    return;
                                }

                                // 切换的日期不能比第一条记录日期小
                                RecordBean bean = calendarListener.getFirstRecord();
                                int day = DateUtils.getMonthDays(pickedMonth + "-01");
                                // Refuses a month that ends before the first record: the last day
                                // comes from the month length, so a 30-day month compares against
                                // yyyy-MM-30.
                                if (DateUtils.isAfter(bean.getDate(), pickedMonth + "-" + (day < 10 ? ("0" + day) : day))) {
                                    ToastUtil.show(context, context.getResources().getString(R.string.common_date_unsigned));
                                    return;
                                }

                                // The title is set before the lookup; if the month is not in
                                // monthList, only the title changes and the pager stays where it
                                // was.
                                titleView.setText(yearMonth);
                                for (int i = 0; i < monthList.size(); i++) {
                                    if (monthList.get(i).equals(pickedMonth)) {
                                        currentPage = i;
                                        updateTitle();
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from parsing or the record calls is logged, and
                                // the selection has no further effect.
                                LogUtil.log(CommonConfig.TAG + "getRecordYearsList", e.toString());
                            }
                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        });
        prevButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The arrows stop at the ends of monthList instead of wrapping.
                if (currentPage > 0) {
                    currentPage--;
                    updateTitle();
                }
            }
        });
        nextButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (currentPage < monthList.size() - 1) {
                    currentPage = currentPage + 1;
                    updateTitle();
                }
            }
        });
        todayView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Points at the newest month; reload then rebuilds the list, which again opens the
                // last page.
                currentPage = monthList.size() - 1;
                currentDate = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
                reload();
            }
        });
    }

    public void reload() {
        refreshPages();
    }

    public final void refreshPages() {
        // 删除上次操作
        monthList.clear();

        if (calendarListener == null) {
            // 获取当前日期对应的幕年月
            String yearMonth = DateUtils.dateToString(new Date(), "yyyy-MM");
            monthList.add(yearMonth);
        } else {
            // 获取历史记录的开始时间
            RecordBean bean = calendarListener.getFirstRecord();

            if (bean != null) {
                Date startDate = DateUtils.stringToDate(bean.getDate(), "yyyy-MM-dd");
                Date endDate = new Date();

                // 计算开始时间距离给定的时间一共有多少月
                int month = DateUtils.getMonthsBetween(startDate, endDate);
                for (int i = 0; i < month + 1; i++) {
                    // 获取时间点对应的幕年月
                    String yearMonth = DateUtils.getDateAfterMonths(startDate, i, "yyyy-MM");
                    monthList.add(yearMonth);
                }
            } else {
                // 获取当前日期对应的幕年月
                String yearMonth = DateUtils.dateToString(new Date(), "yyyy-MM");
                monthList.add(yearMonth);
            }
        }

        // A new adapter is made on each rebuild, replacing the previous one together with its date
        // listener.
        pagerAdapter = new AdapterCalenderPager(context, monthList, calendarListener);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setIAdapterCalendar(new AdapterCalendar.IAdapterCalendar() {
            @Override
            public void onDateChanged(String date) {
                // The today control is hidden when the chosen date is zero days from now and shown
                // for any other date.
                if (DateUtils.getDaysBetween(new Date(), DateUtils.stringToDate(date, "yyyy-MM-dd")) == 0) {
                    todayView.setVisibility(GONE);
                } else {
                    todayView.setVisibility(VISIBLE);
                }
            }
        });
        // Each rebuild comes here again: the page listener of the last one goes first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes feed back into currentPage and updateTitle, so the title and arrows
                // follow the pager as well.
                currentPage = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each rebuild opens the newest month.
        currentPage = monthList.size() - 1;
        updateTitle();
    }

    // 更新箭头显示
    public final void updateArrows() {
        // Selected marks an arrow whose direction still has a page: with one page both are off, on
        // the first page only next is on, on the last only previous.
        if (monthList.size() == 1) {
            prevButton.setSelected(false);
            nextButton.setSelected(false);
        } else {
            if (currentPage == 0) {
                prevButton.setSelected(false);
                nextButton.setSelected(true);
            } else if (currentPage == (monthList.size() - 1)) {
                prevButton.setSelected(true);
                nextButton.setSelected(false);
            } else {
                prevButton.setSelected(true);
                nextButton.setSelected(true);
            }
        }
    }

    public final void updateTitle() {
        // currentPage must be a valid index into monthList here. The title turns yyyy-MM into
        // yyyy年M月, dropping the month's leading zero.
        String month = monthList.get(currentPage);
        Date date = DateUtils.stringToDate(month, "yyyy-MM");
        String showTitle = DateUtils.dateToString(date, "yyyy" + "年" + "M" + "月");
        titleView.setText(showTitle);
        viewPager.setCurrentItem(currentPage);
        updateArrows();
    }
}
