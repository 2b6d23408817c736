/*
 * Wraps a statistics chart in a card with title, summary, date text and a share button. Callers
 * set the kind of statistic with setStatisticType, which picks two column colors and passes type
 * and colors to the chart, and the period with setDateWithType, which has the chart load its x
 * labels. setData must come after both: it uses dateType for the summary prefix and statisticType
 * to decide how to cast the data, what to hand the chart and what summary to write. The share
 * button shares contentLayout and logs a per-type analytics event.
 */
package com.dorvalia.weight.weight.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.shared.app.AppData;
import lib.shared.app.Constants;
import lib.shared.app.helper.Analytics;
import lib.shared.app.helper.ShareUtils;

import com.dorvalia.weight.R;
import com.dorvalia.weight.view.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 统计图表
 */
public class ViewStatisticColumn extends FrameLayout {

    public Context context;

    public TextView titleText;

    public TextView summaryText;

    public TextView dateText;

    public ImageView shareButton;

    public LinearLayout contentLayout;

    /**
     * 周、月
     */
    public int dateType = Constants.PartType.WEEK;

    /**
     * 记录日期
     */
    public String date;

    /**
     * 统计图表
     */
    public ViewStatisticColumnView chartView;

    /**
     * 自定义提供的类型
     * 1--吃
     * 2--喝
     * 3--体重
     * 5--运动
     */
    public int statisticType = 3;

    /**
     * Defaults to the weight colors, matching statisticType 3; set when fields are initialized,
     * after the FrameLayout constructor.
     */
    public int[] columnColors = {getResources().getColor(2131034229),getResources().getColor(2131034230) };

    public ViewStatisticColumn(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewStatisticColumn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setDateWithType(int type, String date) {
        this.dateType = type;
        // The value is treated as a year-month and given a first-of-month day, e.g. yyyy-MM
        // becomes yyyy-MM-01, before both storing it and passing it to the chart.
        date = date + "-01";
        this.date =  date;
        chartView.loadXLabels(type, date);
    }

    public void setDate(String date) {
        // Only changes the visible text; the chart's labels come from setDateWithType.
        dateText.setText(date);
    }

    /**
     * 展示统计数据
     */
    public void setData(Object list) {
        String typeStr;
        // The chart must receive its type before the data, so setStatisticType is called first
        // below.
        if (dateType == Constants.PartType.WEEK) {
            typeStr = "本周";
        } else {
            typeStr = "本月";
        }


        chartView.setStatisticType(statisticType);
        if (statisticType == 3) {
            // The cast checks only that the object is a List, so a map passed while the type is 3
            // throws ClassCastException.
            chartView.setFloatDateList((List<Float>) list);
            float average;
            // The chart average is doubled when the unit is not 1, e.g. 60 is shown as 120.
            if (AppData.getWeightUnit() != 1) {
                average = chartView.getAverageValue() * 2;
            } else {
                average = chartView.getAverageValue();
            }
            summaryText.setText(typeStr + "平均" + average + AppData.getWeightUnitName());
        } else if (statisticType == 2) {
            chartView.setIntegerDateList((List<Integer>) list);
            // The average is rounded to whole cups, e.g. 6.5 shows as 7.
            summaryText.setText(typeStr + "平均每天喝水" + Math.round(chartView.getAverageValue()) + "杯");
        } else if (statisticType == 1) {
            chartView.setFloatDateList((HashMap<String, Float>) list);
            summaryText.setText(typeStr +  "饮食TOP5");
        } else if (statisticType == 5) {
            chartView.setFloatDateList((HashMap<String, Float>) list);
            summaryText.setText(typeStr +  "运动TOP5");
        }
    }

    public void setStatisticType(int statisticType) {
        this.statisticType = statisticType;

        // For any other type the previous colors stay and are still sent to the chart.
        switch (statisticType){
            case 3:
                columnColors =new int[]{getResources().getColor(2131034229),getResources().getColor(2131034230) }  ;
                break;
            case 1:
                columnColors =new int[]{getResources().getColor(2131034330),getResources().getColor(2131034331) }  ;
                break;
            case 2:
                columnColors =new int[]{getResources().getColor(2131034154),getResources().getColor(2131034156) }  ;
                break;
            case 5:
                columnColors =new int[]{getResources().getColor(2131034184),getResources().getColor(2131034185) }  ;
                break;
        }
        chartView.setColumnColor(columnColors);
    }

    public void setColumnColor(int[] colors) {
        // Stores the colors and redraws this card only; unlike setStatisticType it does not pass
        // them to the chart.
        this.columnColors = colors;
        invalidate();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(2131427502, this, true);
        titleText = view.findViewById(R.id.tv_fragment_statistice_column_title);
        summaryText = view.findViewById(R.id.tv_fragment_statistice_column_summary);
        dateText = view.findViewById(R.id.tv_fragment_statistice_column_date);
        shareButton = view.findViewById(R.id.view_fragment_statistice_weight_share);
        contentLayout = view.findViewById(R.id.layout_content);
        chartView = view.findViewById(R.id.view_statistice_column_chart);

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalidates first so the shared layout reflects current content.
                contentLayout.invalidate();
                // The context is cast to BaseActivity, so this view must be created with such an
                // activity or a click throws ClassCastException.
                ShareUtils.share((BaseActivity) context, contentLayout);
                // 统计事件
                if (statisticType == 3) {
                    Analytics.getInstance(getContext()).onEvent("FX_TiZhong_FenXiang", "点击");
                } else if (statisticType == 2) {
                    Analytics.getInstance(getContext()).onEvent("FX_HeShui_FenXiang", "点击");
                } else if (statisticType == 5) {
                    Analytics.getInstance(getContext()).onEvent("FX_YunDong_FenXiang", "点击");
                } else if (statisticType == 1) {
                    Analytics.getInstance(getContext()).onEvent("FX_YinShi_FenXiang", "点击");
                }
            }
        });
    }

}
