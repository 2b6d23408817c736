/*
 * Wraps a line chart with a title, a share button, a horizontal row of part tabs and four summary
 * figures: change, average daily change, lowest and highest. Construction inflates the layout,
 * loads the part list from AppData and selects the first entry's partType. A tab click updates
 * partType and reports it, along with the stored dateType and dateText, through
 * ValueListener.onSelect. setData forwards a series to the chart and recomputes the summary,
 * taking the reference for the change figure from ValueListener.valueAt.
 */
package com.dorvalia.weight.weight.statistic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.BodyRoundListBean;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.view.adapter.AdapterStatisticTab;

import lib.core.app.AppData;
import lib.core.app.Constants;
import lib.core.app.util.Analytics;
import lib.core.app.util.ShareUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ViewStatisticLine extends FrameLayout {

    /**
     * Cast to BaseActivity when sharing, so it must be an activity of that type.
     */
    public Context context;

    public TextView titleView;
    public ImageView shareButton;
    public ViewStatisticLineView lineView;

    public LinearLayout bottomLayout;
    public RecyclerView recyclerView;
    public TextView changeValueView;
    public TextView changeLabel;
    public TextView avgChangeView;
    public TextView avgLabel;
    public TextView minValueView;
    public TextView minLabel;
    public TextView maxValueView;
    public TextView maxLabel;

    public AdapterStatisticTab adapter;
    /**
     * Stored by setDate and passed back on tab clicks together with dateText.
     */
    public int dateType;
    public String dateText;
    public ValueListener listener;

    public ViewStatisticLine(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ViewStatisticLine(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {

    }

    /** 初始化View */
    public final void initViews() {
        // Inflated with attachToRoot true, so the children join this FrameLayout and the returned
        // view is this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistic_line, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        shareButton = (ImageView) view.findViewById(R.id.btShare);
        lineView = (ViewStatisticLineView) view.findViewById(R.id.lineView);

        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        changeValueView = (TextView) view.findViewById(R.id.tvChangeValue);
        changeLabel = (TextView) view.findViewById(R.id.label1);
        avgChangeView = (TextView) view.findViewById(R.id.tvAvgChangeValue);
        avgLabel = (TextView) view.findViewById(R.id.label2);
        minValueView = (TextView) view.findViewById(R.id.tvMinValue);
        minLabel = (TextView) view.findViewById(R.id.label3);
        maxValueView = (TextView) view.findViewById(R.id.tvMaxValue);
        maxLabel = (TextView) view.findViewById(R.id.label4);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomLayout.invalidate();
                // Shares an image of bottomLayout through ShareUtils and then records an analytics
                // event.
                ShareUtils.shareView( (BaseActivity) context,bottomLayout);
                Analytics.get(getContext()).onEvent("FX_TiWei_FenXiang",
                        "点击");
            }
        });

        List<BodyRoundListBean> bodyRoundList = AppData.getInstance().getBodyRoundListBean();
        // The first entry's part is the initial selection; an empty list from AppData makes get(0)
        // throw.
        partType = bodyRoundList.get(0).getPartType();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterStatisticTab(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnTabClickListener(new AdapterStatisticTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // position indexes the same list that is handed to the adapter below, so tabs and
                // parts line up.
                partType = bodyRoundList.get(position).getPartType();
                if(listener!=null){
                    listener.onSelect(dateType, dateText, partType);
                }
            }
        });

        adapter.setData(bodyRoundList);

    }

    /** 得到画折线图的View类 */
    public ViewStatisticLineView getLineView() {
        return lineView;
    }

    /** 把数据集合传递给lineView,赋值数字类型 */
    public void setData(List<Float> data) {
        // The same list goes to the chart and to the summary figures.
        lineView.setDateList(data);
        setTypeText(data);
    }

    /** 设置日期 */
    public void setDate(int dateType, String date) {
        this.dateType = dateType;
        // The date gets -01 appended before it goes to the chart's label loader; later onSelect
        // calls send this string.
        dateText = date + "-01";
        lineView.loadDateLabels(dateType, dateText);
    }

    /** 计算围度变化值 */
    private void setTypeText(List<Float> data) {
        // Every figure starts at 0 and stays 0 for null or empty data, or for data made only of
        // zeros.
        float max = 0;
        float min = 0;
        float average = 0;
        float changeValue = 0;
        float startValue = 0;
        float endValue = 0;

        if (data != null && data.size() > 0) {
            List<Float> newData = new ArrayList(data);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) == 0) {
                    // remove(Object) drops the first entry equal to the boxed zero, and the loop
                    // runs once per zero, so every zero is removed.
                    newData.remove(data.get(i));
                }
            }
            if(newData.size() > 0){
                max = Collections.max(newData);
                min = Collections.min(newData);
                startValue = newData.get(0);
                endValue = newData.get(newData.size()-1);
                // Indices come from the original list, so the gap also counts days without
                // records. [0, 60, 0, 58] gives start 60 at 1 and end 58 at 3, so (58 − 60) / 2 =
                // −1.0 per day. A single record leaves slotCount 0 and average 0.
                int startIndex = data.indexOf(startValue);
                int endIndex = data.lastIndexOf(endValue);
                int slotCount = endIndex - startIndex;
                if (slotCount != 0) {
                    average = (endValue - startValue) / slotCount;
                }
            }

            // Without a listener, the change figure stays 0.
            if (listener != null) {
                float bodyWeightRecord = listener.valueAt(partType);
                // A reference value of 0, or no record in this period, leaves the change at 0.
                // Otherwise the change is the last record minus that value.
                if (bodyWeightRecord != 0 && endValue != 0) {
                    changeValue = endValue - bodyWeightRecord;
                }
            }
        }

        // Rounded to one decimal, with US symbols so parseFloat reads it back. Positive values get
        // "+", and zero shows "0.0".
        changeValue= Float.parseFloat(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(changeValue));
        changeValueView.setText(
                changeValue > 0 ? "+" + changeValue :
                        (changeValue == 0 ? "0.0" : ""+changeValue)
        );
        // Min and max are shown as Java prints floats, such as 60.0, with no rounding.
        maxValueView.setText("" + max);
        minValueView.setText("" + min);

        // Average is rounded to one decimal and signed like the change, so 0.04 shows 0.0 and -1.0
        // stays -1.0.
        average = Float.parseFloat(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(average));
        avgChangeView.setText(
                average > 0 ? "+" + average :
                        (average == 0 ? "0.0" : ""+average)
        );

        // Labels follow the current partType. A value matching none of the seven parts keeps the
        // previous label texts, while the average label is always set.
        if(partType == Constants.Type.PART_CHEST){
            changeLabel.setText("胸围变化");
            minLabel.setText("最低胸围");
            maxLabel.setText("最高胸围");
        }else if(partType == Constants.Type.PART_WAIST){
            changeLabel.setText("腰围变化");
            minLabel.setText("最低腰围");
            maxLabel.setText("最高腰围");
        }else if(partType == Constants.Type.PART_HIP){
            changeLabel.setText("臀围变化");
            minLabel.setText("最低臀围");
            maxLabel.setText("最高臀围");
        }else if(partType == Constants.Type.PART_UPPER_ARM){
            changeLabel.setText("上臂围变化");
            minLabel.setText("最低上臂围");
            maxLabel.setText("最高上臂围");
        }else if(partType == Constants.Type.PART_LOWER_ARM){
            changeLabel.setText("下臂围变化");
            minLabel.setText("最低下臂围");
            maxLabel.setText("最高下臂围");
        }else if(partType == Constants.Type.PART_THIGH){
            changeLabel.setText("大腿围变化");
            minLabel.setText("最低大腿围");
            maxLabel.setText("最高大腿围");
        }else if(partType == Constants.Type.PART_CALF){
            changeLabel.setText("小腿围变化");
            minLabel.setText("最低小腿围");
            maxLabel.setText("最高小腿围");
        }
        avgLabel.setText("日均变化");
    }

    /** 设置标题 */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The selected part, set from the first list entry at construction, by tab clicks or by
     * setShowPart.
     */
    public int partType;

    /**
     * onSelect reports a tab choice; valueAt gives the reference value the change figure is
     * measured against.
     */
    public interface ValueListener{
        void onSelect(int dateType, String dateText, int partType);
        float valueAt(int partType);
    }

    /** 添加监听 */
    public void setIViewLine(ValueListener l) {
        // Set this before setData, or the change figure stays 0.
        this.listener = l;
    }

    /** 设置部位维度 */
    public void setShowPart(int show) {
        // This does not update the tabs or the labels; the new part is used at the next setData.
        partType = show;
    }
}
