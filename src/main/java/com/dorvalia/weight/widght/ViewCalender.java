/*
 * Month-paging calendar: a ViewPager holds one page per entry in monthList, covering the months
 * from the first record to now. The left and right arrows, a year-month picker dialog and a today
 * button all move currentPagerPosition. They then call changeDate, which keeps the title, the
 * pager and the arrow states in step. Records come from the ICalender callback, and
 * setICalenderView must be called to build the months, since the constructor only inflates the
 * views and wires the listeners. The selected day lives in the static chooseDate, which is shared
 * by every instance.
 */
package com.dorvalia.weight.widght;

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

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.adapter.AdapterCalendar;
import com.dorvalia.weight.view.adapter.AdapterCalenderPager;
import com.dorvalia.weight.view.dialog.IDialogDatePick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历控件
 */
public class ViewCalender extends FrameLayout {

    private Context context;
    private List<String> monthList = new ArrayList<>();
    private AdapterCalenderPager calenderPager;
    private ViewPager vpCalender;
    private TextView tvToday;
    private ImageView icLeft, icRight;
    private LinearLayout llDate;
    private TextView tvDate;
    /**
     * Index into monthList of the shown page; each move must stay within 0..monthList.size()-1,
     * which the arrow handlers check before changing it.
     */
    private int currentPagerPosition;
    private ICalender iCalenderView;
    private String currentDate;

    // 记录最新的日期
    public static String chooseDate;
    // 选中的日期视图
    public static View chooseView;

    private RelativeLayout rlDate;

    public ViewCalender(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewCalender(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setICalenderView(ICalender iCalenderView){
        this.iCalenderView = iCalenderView;
        // Each call rebuilds the month list and a new pager adapter from the callback's records.
        initDate();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calender, this, true);
        vpCalender = view.findViewById(R.id.vpCalender);
        tvToday = view.findViewById(R.id.tvToday);
        icLeft = view.findViewById(R.id.icLeft);
        icRight = view.findViewById(R.id.icRight);
        llDate = view.findViewById(R.id.llDate);
        tvDate = view.findViewById(R.id.tvDate);
        rlDate = view.findViewById(R.id.rlDate);

        // Stays hidden until a day is clicked; clickDate in initDate shows it for any day other
        // than today.
        tvToday.setVisibility(View.INVISIBLE);
        // The selection starts at the latest record's date when a callback returns a record,
        // otherwise at today in "yyyy-MM-dd".
        if (iCalenderView != null) {
            RecordBean lastRecord = iCalenderView.getLastRecord();
            if (lastRecord != null) {
                chooseDate = lastRecord.getDate();
            }
            else {
                chooseDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
            }
        }
        else {
            chooseDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
        }
        currentDate = TimeUtil.getDay(new Date(), getResources().getString(R.string.pattern3));

        llDate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iCalenderView != null) {
                    // With no records at all, the picker is not shown.
                    if (iCalenderView.getAllRecordCount() == 0) {
                        return;
                    }
                    List<String> dateList = iCalenderView.getRecordYearsList();
                    DialogUtil.showDateDialog((Activity) context, Constant.Defination.DATE_PICK_YEAR_MONTH, dateList, new IDialogDatePick() {
                        @Override
                        public void onConfirm(String dateText, String year, String month, String yearUnit, String monthUnit) {
                            try {
                                UMUtil.getInstance(context).functionAction("RL_QieHuanRiQi", "点击");

                                // Year and month from the dialog are joined and parsed with the
                                // pattern3 resource, then reformatted to "yyyy-MM" so they can be
                                // matched against monthList entries.
                                SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.pattern3));
                                Date date = format.parse(year + month);
                                String dateStr = new SimpleDateFormat(getResources().getString(R.string.pattern3)).format(date);
                                String str = TimeUtil.getDay(date, "yyyy-MM");
                                // A month whose first day comes after today is refused with a
                                // toast.
                                if (TimeUtil.isDateOneBigger(str + "-01", TimeUtil.getDay())) {
                                    ToastUtil.showToast(context, getResources().getString(R.string.diary_add_toast_str2));
                                    return;
                                }
                                RecordBean firstRecord = iCalenderView.getFirstRecord();
                                // The month's last day is padded to two digits so the string keeps
                                // the "yyyy-MM-dd" shape; a count of 9 would become "09". If the
                                // first record is later than that day, the whole month lies before
                                // any record and is refused.
                                int maxDate = TimeUtil.getDaysCountOfMonth(str + "-01");
                                if (TimeUtil.isDateOneBigger(firstRecord.getDate(), str + "-" + (maxDate < 10 ? "0" + maxDate : maxDate))) {
                                    ToastUtil.showToast(context, context.getResources().getString(R.string.diary_add_toast_str3));
                                    return;
                                }
                                // The title is set before the lookup, so when str is not in
                                // monthList the pager stays where it was.
                                tvDate.setText(dateStr);
                                for (int i = 0; i < monthList.size(); i++) {
                                    if (monthList.get(i).equals(str)) {
                                        currentPagerPosition = i;
                                        changeDate();
                                        break;
                                    }
                                }
                            }
                            catch (Exception e) {
                                LogUtil.e(AppConfig.APP_TAG + "getRecordYearsList", e.toString());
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
        icLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The bounds checks here and in the right-arrow handler keep currentPagerPosition
                // a valid monthList index.
                if (currentPagerPosition > 0) {
                    currentPagerPosition--;
                    changeDate();
                }
            }
        });
        icRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (currentPagerPosition < monthList.size() - 1) {
                    currentPagerPosition++;
                    changeDate();
                }
            }
        });
        tvToday.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Points at the last month and at today, then rebuilds; initDate itself also
                // resets the position to the last entry.
                currentPagerPosition = monthList.size() - 1;
                chooseDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
                notifyView();
            }
        });
    }

    private void changeDate() {
        // Turns the "yyyy-MM" entry into "yyyy年M月" for the title. setCurrentItem raises
        // onPageSelected only when the page actually changes, and that handler calls back here
        // once with the same position, which ends the loop.
        String date = monthList.get(currentPagerPosition);
        String newDate = TimeUtil.getDay(TimeUtil.getDay(date, "yyyy-MM"), "yyyy年M月");
        tvDate.setText(newDate);
        vpCalender.setCurrentItem(currentPagerPosition);
        setArrowStatus();
    }

    /**
     * selected marks an arrow that can still move. With a single month neither is selected; at the
     * first month only the right one is, at the last month only the left one, and in between both
     * are.
     */
    private void setArrowStatus() {
        if (monthList.size() == 1) {
            icLeft.setSelected(false);
            icRight.setSelected(false);
        }
        else {
            if (currentPagerPosition == 0) {
                icLeft.setSelected(false);
                icRight.setSelected(true);
            }
            else if (currentPagerPosition == monthList.size() - 1) {
                icLeft.setSelected(true);
                icRight.setSelected(false);
            }
            else {
                icLeft.setSelected(true);
                icRight.setSelected(true);
            }
        }
    }

    private void initDate() {
        // Cleared first because setICalenderView, setMonthDate and notifyView each rebuild the
        // list from scratch.
        monthList.clear();
        if (iCalenderView != null) {
            RecordBean firstRecord = iCalenderView.getFirstRecord();
            if (firstRecord != null) {
                Date date = TimeUtil.getDay(firstRecord.getDate(), "yyyy-MM-dd");
                // differMonth + 1 entries, so the first record's month and the current month are
                // both included; a differMonth of 2 gives three months.
                int differMonth = TimeUtil.getDifferMonth(date, new Date());
                for (int i = 0; i < differMonth + 1; i++) {
                    String lastMonth = TimeUtil.getLastYearMonth(date, i, "yyyy-MM");
                    monthList.add(lastMonth);
                }
            }
            else {
                // Without records or without a callback, the pager has a single page for the
                // current month.
                String date = TimeUtil.getDay(new Date(), "yyyy-MM");
                monthList.add(date);
            }
        }
        else {
            String date = TimeUtil.getDay(new Date(), "yyyy-MM");
            monthList.add(date);
        }

        // A new adapter is made on each rebuild, so the pages reflect the latest records.
        calenderPager = new AdapterCalenderPager(context, monthList, iCalenderView);
        vpCalender.setAdapter(calenderPager);
        calenderPager.setIAdapterCalendar(new AdapterCalendar.IAdapterCalendar() {
            @Override
            public void clickDate(String date) {
                // A distance of 0 means the clicked day is today, which hides the today button;
                // any other day shows it.
                double distance = TimeUtil.getDistanceOfTwoDate(new Date(), TimeUtil.getDay(date, "yyyy-MM-dd"));
                if (distance == 0) {
                    tvToday.setVisibility(GONE);
                }
                else {
                    tvToday.setVisibility(VISIBLE);
                }
            }
        });
        // Each rebuild comes here again: the page listener of the last one goes first.
        vpCalender.clearOnPageChangeListeners();
        vpCalender.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerPosition = position;
                changeDate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each rebuild lands on the last month in the list.
        currentPagerPosition = monthList.size() - 1;
        changeDate();
    }

    public void setTopPadding(int statusBarHeight){
        // Pushes the header down by the given status bar height.
        rlDate.setPadding(0, statusBarHeight, 0, 0);
    }

    // 以外界输入的yearMonth为开始
    public void setMonthDate(String yearMonth) {
        // Rebuilds first so the lookup runs on fresh months; a yearMonth not found in the list
        // leaves the pager on the last month.
        initDate();

        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(yearMonth)) {
                currentPagerPosition = i;
                changeDate();
                break;
            }
        }
        calenderPager.notifyDataSetChanged();
    }
    
    public void notifyView() {
        // Same rebuild as setICalenderView, keeping the current callback.
        initDate();
    }
}
