/*
 * Renders one statistics card: a title, a summary line, a date label, a share icon and a column
 * chart (vColumn). The caller sets the kind with setStatisticType, sets the period with
 * setDate(int, String), and then passes data to setData, which needs both. setData hands the
 * values to vColumn and builds the summary text from its average or a top-five heading. The share
 * icon passes llAll to the app's share dialog and logs a click event that depends on the statistic
 * kind.
 */
package com.dorvalia.weight.widght.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewStatisticColumn extends FrameLayout {

    private Context context;

    private TextView tvTitle;
    private TextView tvNotice;
    private TextView tvDate;

    private ViewStatisticColumnView vColumn;
    /**
     * The initial pair is the orange one, the same pair setStatisticType picks for the default
     * type 3.
     */
    private int[] columnColor = new int[]{getResources().getColor(R.color.orange_light), getResources().getColor(R.color.orange_light2)};

    private ImageView ivShare;
    private LinearLayout llAll;

    // 1 饮食, 2 喝水, 3 体重, 5 运动
    private int statisticType = 3;
    private String chooseDate;
    private int chooseDateType = Constant.Defination.STATISTIC_WEEK;

    public ViewStatisticColumn(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewStatisticColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void initXml(AttributeSet attrs) {

    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistic_column, this, true);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvNotice = view.findViewById(R.id.tvNotice);
        tvDate = view.findViewById(R.id.tvDate);
        ivShare = view.findViewById(R.id.ivShare);
        llAll = view.findViewById(R.id.llAll);

        vColumn = view.findViewById(R.id.vColumn);


        // The view's context must be a BaseActivity, or the cast for the share dialog throws. A
        // type other than 1, 2, 3 or 5 shares without logging an event.
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // llAll is invalidated just before being handed to the share dialog.
                llAll.invalidate();

                DialogUtil.showShareDialog((BaseActivity) context, llAll);


                if (statisticType == 3) {
                    UMUtil.getInstance(getContext()).functionAction("FX_TiZhong_FenXiang", "点击");
                } else if (statisticType == 2) {
                    UMUtil.getInstance(getContext()).functionAction("FX_HeShui_FenXiang", "点击");
                } else if (statisticType == 5) {
                    UMUtil.getInstance(getContext()).functionAction("FX_YunDong_FenXiang", "点击");
                } else if (statisticType == 1) {
                    UMUtil.getInstance(getContext()).functionAction("FX_YinShi_FenXiang", "点击");
                }
            }
        });
    }


    /**
     * The date gets "-01" appended before being forwarded, so vColumn receives a value with a day
     * part. The type set here also chooses the week or month prefix in setData.
     */
    public void setDate(int dateType, String date) {
        this.chooseDateType = dateType;
        this.chooseDate = date + "-01";
        vColumn.setDateType(dateType, chooseDate);
    }

    /**
     * The argument's runtime type must fit the current statisticType: a List<Float> for types 2
     * and 3, and a HashMap for 1 and 5. A mismatch throws ClassCastException. Any date type other
     * than STATISTIC_WEEK gets the month prefix.
     */
    public void setData(Object object){
        String prefix;
        if(chooseDateType == Constant.Defination.STATISTIC_WEEK){
            prefix = "本周";
        }else{
            prefix = "本月";
        }
        vColumn.setStatisticType(statisticType);
        if (statisticType == 3) {
            List<Float> weightData = new ArrayList<>();
            for (int i = 0; i < ((List<Float>) object).size(); i++) {
                int weightUnitType = AppConfig.getWeightUnitType();
                float value = ((List<Float>) object).get(i);
                // Each weight is doubled when the unit type is not 1, so 60.5 is shown as 121.0.
                // The average is taken from these converted values.
                if(weightUnitType != 1){
                    value = value * 2;
                }
                weightData.add(value);
            }
            vColumn.setFloatDateList(weightData);
            // The average is read only after the list is set, because vColumn computes it from its
            // current data.
            float averageWeight = vColumn.getAverageValue();
            String unit = AppConfig.getWeightUnitStr();
            tvNotice.setText(prefix + "平均" + averageWeight + unit);

        }else if(statisticType == 2){
            vColumn.setIntegerDateList((List<Float>) object);
            // The average is rounded with Math.round, so 6.5 shows as 7 and 6.4 as 6.
            tvNotice.setText(prefix + "平均每天喝水" + Math.round(vColumn.getAverageValue()) + "杯");

        }else if(statisticType == 1){
            vColumn.setFloatDateList((HashMap) object);
            tvNotice.setText(prefix + "饮食TOP5");
        }else if(statisticType == 5){
            vColumn.setFloatDateList((HashMap) object);
            tvNotice.setText(prefix + "运动TOP5");
        }
    }

    /**
     * The title is independent of setData and is only shown text.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    /**
     * Unlike setDate(int, String), this overload only changes the date label and does not touch
     * the chart's range.
     */
    public void setDate(String date) {
        tvDate.setText(date);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    /**
     * Each known type gets its own light and dark color pair. An unknown type keeps the previous
     * pair. The pair is then pushed to vColumn either way.
     */
    public void setStatisticType(int statisticType) {
        this.statisticType = statisticType;
        switch (statisticType) {
            case 3:
                columnColor = new int[]{getResources().getColor(R.color.orange_light), getResources().getColor(R.color.orange_light2)};
                break;
            case 1:
                columnColor = new int[]{getResources().getColor(R.color.yellow_light), getResources().getColor(R.color.yellow_light2)};
                break;
            case 2:
                columnColor = new int[]{getResources().getColor(R.color.blue_light), getResources().getColor(R.color.blue_light3)};
                break;
            case 5:
                columnColor = new int[]{getResources().getColor(R.color.green_light), getResources().getColor(R.color.green_light2)};
                break;
        }
        vColumn.setColumnColor(columnColor);
    }

    /**
     * Only stores the pair and redraws this frame. Unlike setStatisticType, it does not pass the
     * colors to vColumn.
     */
    public void setColumnColor(int[] columnColor) {
        this.columnColor = columnColor;
        invalidate();
    }
}
