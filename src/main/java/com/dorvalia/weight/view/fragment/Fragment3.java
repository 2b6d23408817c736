/*
 * Shows a statistics screen of one line chart and four column charts for either a week or a month,
 * with buttons to switch mode and step backward or forward. init builds the charts, adds them to
 * the layout one at a time on a 50 ms timer, and starts a load of the current week. resetWeek and
 * resetMonth work out the period on a worker thread, store it in chooseDate and the labels, then
 * run getData on the UI thread. getData asks PFragment3 for each series, and the presenter answers
 * through the VFragment3 callbacks, which pass each list or map to its chart.
 */
package com.dorvalia.weight.view.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VFragment3;
import com.dorvalia.weight.mvp.presenter.PFragment3;
import com.dorvalia.weight.util.AnimationUtil;
import com.dorvalia.weight.util.LanguageUtils;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.fragment.base.BaseMvpFragment;
import com.dorvalia.weight.widght.statistic.ViewStatisticColumn;
import com.dorvalia.weight.widght.statistic.ViewStatisticLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class Fragment3 extends BaseMvpFragment implements VFragment3 {

    /**
     * Same object that createPresenter returns, kept typed so the fragment can call PFragment3
     * methods directly.
     */
    private PFragment3 mPresenter;

    private TextView tvChooseWeek, tvChooseMonth, tvDate, tvDate2;
    private ImageView ivLeft, ivRight;
    private LinearLayout llBtn, llStatistic;
    private RelativeLayout rlTitle, rlDateChange;
    private ViewStatisticLine vLine;
    private ViewStatisticColumn vWeight, vDrink, vMeal, vSport;

    /**
     * chooseDate is the query key sent to the presenter: the first day of the week as yyyy-MM-dd
     * in week mode, or yyyy-MM in month mode. currentMonth is the month shown (yyyy-MM), and
     * dateOfWeek is the week label text.
     */
    private String chooseDate, currentMonth, dateOfWeek;

    private int chooseDateType = Constant.Defination.STATISTIC_WEEK;
    /**
     * Week offset from the current week; only week mode changes it, and month stepping works from
     * currentMonth instead.
     */
    private int dateOffset = 0;
    private boolean isFirstLoad = true;
    /**
     * Index of the next chart the timer adds; the timer stops once it reaches the list size.
     */
    private int viewAnimStep = 0;
    /**
     * Body part last chosen in the line chart, reused by getData so a reload keeps the same part.
     */
    private int lastPartType = Constant.Defination.BODY_ROUND_BUST;

    @Override
    protected BasePresenter createPresenter() {
        return mPresenter = new PFragment3();
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_3;
    }

    @Override
    protected void init() {
        tvChooseWeek = getRootView().findViewById(R.id.tvChooseWeek);
        tvChooseMonth = getRootView().findViewById(R.id.tvChooseMonth);
        tvDate = getRootView().findViewById(R.id.tvDate);
        tvDate2 = getRootView().findViewById(R.id.tvDate2);
        ivLeft = getRootView().findViewById(R.id.ivLeft);
        ivRight = getRootView().findViewById(R.id.ivRight);
        llBtn = getRootView().findViewById(R.id.llBtn);
        rlTitle = getRootView().findViewById(R.id.rlTitle);
        llStatistic = getRootView().findViewById(R.id.llStatistic);
        rlDateChange = getRootView().findViewById(R.id.rlDateChange);
        AnimationUtil.statisticListAnimation(rlDateChange);

        // Pads the title by the status bar height so it sits below the status bar.
        rlTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);

        vLine = new ViewStatisticLine(getActivity());
        vLine.setIViewLine(new ViewStatisticLine.IViewLine() {
            @Override
            public void getData(int type, String date, int changedPartType) {
                // The chart's own type and date arguments are ignored; the request uses the
                // fragment's current mode and chooseDate, and remembers the part for later
                // reloads.
                mPresenter.getStatisticBodyRoundValue(chooseDateType, chooseDate, changedPartType);
                lastPartType = changedPartType;
            }

            @Override
            public float getLastCircleFirstValue(int changedPartType) {
                // Today is the fallback; in week mode the date becomes the first day of the week
                // before chooseDate (offset -1), and in month mode the month before currentMonth,
                // so the chart gets the opening value of the previous period.
                String lastDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
                if (chooseDateType == Constant.Defination.STATISTIC_WEEK) {
                    lastDate = TimeUtil.getDay(TimeUtil.getWeekDateByDate(-1, chooseDate)[0], "yyyy-MM-dd");
                } else if (chooseDateType == Constant.Defination.STATISTIC_MONTH) {
                    lastDate = TimeUtil.getMonthNearBy(currentMonth, "yyyy-MM", false);
                }
                return mPresenter.getStatisticFirstValue(chooseDateType, lastDate, changedPartType);
            }
        });
        vWeight = new ViewStatisticColumn(getActivity());
        vWeight.setTitle("体重变化");
        vDrink = new ViewStatisticColumn(getActivity());
        vDrink.setTitle("饮水统计");
        vMeal = new ViewStatisticColumn(getActivity());
        vMeal.setTitle("饮食统计");
        vSport = new ViewStatisticColumn(getActivity());
        vSport.setTitle("运动统计");
        // Order of this list is the order the charts appear on screen, with the line chart in the
        // middle.
        final List<View> viewList = new ArrayList<>();
        viewList.add(vWeight);
        viewList.add(vDrink);
        viewList.add(vLine);
        viewList.add(vMeal);
        viewList.add(vSport);
        // Adds the statistic views one by one so each gets its own entry animation
        final Timer listAnimTimer = new Timer();
        listAnimTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The count is checked on the timer thread but raised on the UI thread, so the
                    // timer can tick a few more times before it cancels.
                    if (viewAnimStep >= viewList.size()) {
                        listAnimTimer.cancel();
                        cancel();
                    } else {
                        // Views may only be changed on the UI thread, so each tick posts the add
                        // there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogUtil.e(AppConfig.APP_TAG + "viewAnimStep", "viewAnimStep:" + viewAnimStep);
                                    llStatistic.addView(viewList.get(viewAnimStep));
                                    AnimationUtil.statisticListAnimation(viewList.get(viewAnimStep));
                                    // Only the last chart gets a bottom margin, leaving space
                                    // below the list.
                                    if (viewAnimStep == viewList.size() - 1) {
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewList.get(viewAnimStep).getLayoutParams();
                                        params.setMargins(0, 0, 0, (int) Fragment3.this.getResources().getDimension(R.dimen.y200));
                                        viewList.get(viewAnimStep).setLayoutParams(params);
                                    }
                                    viewAnimStep++;
                                } catch (Exception e) {
                                    LogUtil.e(AppConfig.APP_TAG, e.toString());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions are logged and the timer keeps running, so a failed tick is tried
                    // again on the next one.
                    LogUtil.e(AppConfig.APP_TAG, e.toString());
                }
            }
        }, 0, 50);

        load();
        setListener();
    }

    private void load() {
        // Resets to week mode at offset 0, the same state the week button sets.
        chooseDateType = Constant.Defination.STATISTIC_WEEK;
        dateOffset = 0;
        tvChooseWeek.setSelected(true);
        tvChooseMonth.setSelected(false);
        tvDate.setText(getResources().getString(R.string.diary_statistic_str1));
        resetWeek(0);
        currentMonth = TimeUtil.getDay(new Date(), "yyyy-MM");
        // Shows whatever dateOfWeek holds now; the UI callback of resetWeek then writes the fresh
        // range.
        tvDate2.setText(dateOfWeek);
        isFirstLoad = false;
    }

    private void setListener() {
        tvChooseWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateType = Constant.Defination.STATISTIC_WEEK;
                tvChooseWeek.setSelected(true);
                tvChooseMonth.setSelected(false);
                tvDate.setText(getResources().getString(R.string.diary_statistic_str1));
                // Switching to week mode always goes back to the current week, not the last offset
                // viewed.
                dateOffset = 0;
                resetWeek(dateOffset);
                UMUtil.getInstance(getContext()).functionAction("FX_Zhou", "点击");
            }
        });
        tvChooseMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateType = Constant.Defination.STATISTIC_MONTH;
                tvChooseWeek.setSelected(false);
                tvChooseMonth.setSelected(true);
                tvDate.setText(getResources().getString(R.string.diary_statistic_str2));
                dateOffset = 0;
                // Sets currentMonth to today before resetMonth(0), which also takes the current
                // month.
                currentMonth = TimeUtil.getDay(new Date(), "yyyy-MM");
                resetMonth(0);
                UMUtil.getInstance(getContext()).functionAction("FX_Yue", "点击");
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Week mode moves the stored offset; month mode passes -1 or 1 so resetMonth steps
                // from currentMonth and leaves dateOffset unchanged.
                if (chooseDateType == Constant.Defination.STATISTIC_WEEK) {
                    dateOffset--;
                    resetWeek(dateOffset);
                } else {
                    resetMonth(-1);
                }
                LogUtil.e(AppConfig.APP_TAG, dateOffset + "");
                UMUtil.getInstance(getContext()).functionAction("FX_ZuoJianTou", "点击");
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDateType == Constant.Defination.STATISTIC_WEEK) {
                    dateOffset++;
                    resetWeek(dateOffset);
                } else {
                    resetMonth(1);
                }
                LogUtil.e(AppConfig.APP_TAG, dateOffset + "");
                UMUtil.getInstance(getContext()).functionAction("FX_YouJianTou", "点击");
            }
        });
    }

    private void resetWeek(final int dateOffsetParam) {
        UMUtil.getInstance(getActivity()).functionAction("FX_QieHuanXingQi", "点击");
        // Read while attached: the worker thread may run after the fragment is detached.
        final Resources resources = getResources();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Index 0 is used as the week's first day and index 1 as its last.
                Date[] datesOfWeek = TimeUtil.getWeekDateByDate(dateOffsetParam, TimeUtil.getDay());
                // Compares the month numbers of the two ends. If they match, the end date uses
                // pattern5; if the week crosses into a new month, both ends use pattern4.
                SimpleDateFormat monthFormat = new SimpleDateFormat("M");
                String firstMonth = monthFormat.format(datesOfWeek[0]);
                String lastMonth = monthFormat.format(datesOfWeek[1]);
                String firstDay = new SimpleDateFormat(resources.getString(R.string.pattern4)).format(datesOfWeek[0]);
                SimpleDateFormat simpleDateFormat = firstMonth.equals(lastMonth) ?
                        new SimpleDateFormat(resources.getString(R.string.pattern5))
                        : new SimpleDateFormat(resources.getString(R.string.pattern4));
                String lastDay = simpleDateFormat.format(datesOfWeek[1]);
                dateOfWeek = firstDay + resources.getString(R.string.diary_statistic_str3) + lastDay;
                // Written on the worker thread before the UI post, so getData reads the new value.
                chooseDate = TimeUtil.getDay(datesOfWeek[0], "yyyy-MM-dd");
                // Skips the UI update when the fragment has no activity; the fields above are
                // still updated.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvDate2.setText(dateOfWeek);
                            getData();
                        }
                    });
            }
        });
        thread.start();
    }

    private void resetMonth(final int dateOffsetParam) {
        UMUtil.getInstance(getActivity()).functionAction("FX_QieHuanYueFen", "点击");
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String trueMonth;
                // Offset 0 means the current month; a positive offset takes the month after
                // currentMonth and a negative one the month before it, one step per call whatever
                // the size.
                if (dateOffsetParam == 0) {
                    trueMonth = TimeUtil.getDay(new Date(), "yyyy-MM");
                } else if (dateOffsetParam > 0) {
                    trueMonth = TimeUtil.getMonthNearBy(currentMonth, "yyyy-MM", true);
                } else {
                    trueMonth = TimeUtil.getMonthNearBy(currentMonth, "yyyy-MM", false);
                }
                chooseDate = trueMonth;
                if (getActivity() != null) {
                    final String month = trueMonth;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // currentMonth changes only here, on the UI thread, so the next step
                            // starts from this month.
                            currentMonth = month;
                            // The label is built from yyyy-MM by replacing the dash with the year
                            // unit, then adding the month unit unless the app language is "en".
                            tvDate2.setText(month.replace("-", getResources().getString(R.string.date_unit_year)) + (!"en".equals(LanguageUtils.getLocalLanguage(getActivity()))
                                    ? getResources().getString(R.string.date_unit_month) : ""));
                            getData();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void getData() {
        // Every chart gets currentMonth as its date in both modes, while the presenter queries
        // below use chooseDate.
        vLine.setDate(chooseDateType, currentMonth);
        vWeight.setDate(chooseDateType, currentMonth);
        vDrink.setDate(chooseDateType, currentMonth);
        vMeal.setDate(chooseDateType, currentMonth);
        vSport.setDate(chooseDateType, currentMonth);
        // The same type codes are passed to the presenter below; each answer comes back through
        // its own callback further down.
        vWeight.setStatisticType(3);
        vDrink.setStatisticType(2);
        vMeal.setStatisticType(1);
        vSport.setStatisticType(5);
        // The line chart is loaded for the last chosen body part, so changing the period keeps
        // that part.
        mPresenter.getStatisticBodyRoundValue(chooseDateType, chooseDate, lastPartType);
        mPresenter.getStatisticColumnValueList(chooseDateType, chooseDate, 3);
        mPresenter.getStatisticColumnValueList(chooseDateType, chooseDate, 2);
        mPresenter.getStatisticColumnValueList(chooseDateType, chooseDate, 5);
        mPresenter.getStatisticColumnValueList(chooseDateType, chooseDate, 1);
    }

    @Override
    public void getStatisticBodyRoundValue(List<Float> lineValue) {
        // Presenter callback: passes the series to the line chart unchanged.
        vLine.setData(lineValue);
    }

    @Override
    public void getStatisticWeight(List<Float> columnValue) {
        // Weight column values, passed to the weight chart unchanged.
        vWeight.setData(columnValue);
    }

    @Override
    public void getStatisticDrink(List<Float> columnValue) {
        // Drink column values, passed to the drink chart unchanged.
        vDrink.setData(columnValue);
    }

    @Override
    public void getStatisticSport(HashMap<String, Float> columnValue) {
        // Sport values come as a map rather than a list and are passed to the sport chart
        // unchanged.
        vSport.setData(columnValue);
    }

    @Override
    public void getStatisticMeal(HashMap<String, Float> columnValue) {
        // Meal values also come as a map and go to the meal chart unchanged.
        vMeal.setData(columnValue);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing that onResume opens under the same page name.
        UMPostUtils.INSTANCE.onPageEnd("分析");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads all statistics: in week mode it recomputes the week range for the
        // stored dateOffset, in month mode it keeps the month shown.
        if (chooseDateType == Constant.Defination.STATISTIC_WEEK) resetWeek(dateOffset);
        else getData();

        // Starts the page timing after the reload has begun; onPause ends it under the same name.
        UMPostUtils.INSTANCE.onPageStart("分析");
        UMUtil.getInstance(getActivity()).pageAction("FX_Page", "进入");
    }

    /**
     * With the default EventBus thread mode this runs on the thread that posts the event.
     */
    @Subscribe
    public void onEvent(EventOperateDiary event) {
        // A diary change goes back to the current week, which refreshes every chart.
        load();
    }
}
