/*
 * A weight-entry widget that pairs a scrolling ruler with a value readout, a title, a reset
 * control and a change-from-start line. initView inflates the layout, binds the child views and
 * registers the ruler callbacks. Each scroll result is divided by scaleLimit, written into
 * valueView and compared with currentValue, the baseline that setValue stores while also moving
 * the ruler. getValue reads the number back from the displayed text, so it returns what the last
 * scroll result wrote. Scroll start and end are passed on to an optional StatusListener.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvalia.weight.R;

import lib.core.business.Constants;
import lib.core.common.CommonConfig;
import lib.core.common.util.LogUtil;
import lib.core.common.util.ViewClickListener;

import java.text.DecimalFormat;

public class ViewBodyRound extends FrameLayout {

    public Context context;

    public TextView valueView;
    public TextView clickView;
    public TextView unitView;
    public ImageView icon;
    public RulerView ruler;
    public TextView tagView;
    public TextView titleView;
    public StatusListener statusListener;

    /**
     * Shown as the title and appended to each change message in unitView.
     */
    public String label = Constants.ROUND_UNIT;
    /**
     * Divisor between ruler scale and displayed value: initView hands it to the ruler, and each
     * scroll result is divided by it, so a result of 655 shows as 65.50.
     */
    public int scaleLimit = 10;
    /**
     * Baseline for the increase/decrease text; while it is 0 no change message is written.
     */
    public float currentValue;

    public float getValue() {
        float value = 0;
        try {
            // Empty text counts as 0, and text that does not parse also leaves 0 because the
            // exception is swallowed.
            value = Float.parseFloat(TextUtils.isEmpty(valueView.getText()) ? "0" : valueView.getText().toString());
        } catch (Exception e) {

        }
        return value;
    }

    public void setIRuleStatus(StatusListener rulerStatus) {
        this.statusListener = rulerStatus;
    }

    public void setMaxValue(int maxValue) {
        ruler.setMaxScale(maxValue);
    }

    public void setMinValue(int minValue) {
        ruler.setMinScale(minValue);
    }

    /**
     * Takes a String, so calls with a String argument pick this overload over View.setTag(Object)
     * and set the tag label text rather than the view tag.
     */
    public void setTag(String tag) {
        tagView.setText(tag);
    }

    /**
     * Records the baseline for change messages and moves the ruler to the same value.
     */
    public void setValue(float defaultValue) {
        currentValue = defaultValue;
        ruler.setFirstScale(defaultValue);
    }

    public ViewBodyRound(@NonNull Context context) {
        super(context);
        this.context = context;
        // Field initializers have already run once super() returns, so initView sees the default
        // label and scaleLimit.
        initView();
    }

    public ViewBodyRound(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_body_round, this, true);
        valueView = view.findViewById(R.id.tv_value);
        clickView = view.findViewById(R.id.tv_click);
        unitView = view.findViewById(R.id.tv_unit);
        icon = view.findViewById(R.id.iv_icon);
        ruler = view.findViewById(R.id.py_ruler);
        tagView = view.findViewById(R.id.tv_tag);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(label);

        ruler.setScaleLimit(scaleLimit);
        ruler.setVelocityTracker2Int(false);
        ruler.setOnChooseResulterListener(new RulerView.OnChooseResultListener() {
            @Override
            public void onEndResult(String result) {
            }

            @Override
            public void onScrollResult(String result) {
                // A zero reading selects the value, title and icon and hides the reset control;
                // INVISIBLE keeps its space so the layout does not shift. result must be numeric
                // text or parseFloat throws.
                if (Float.parseFloat(result) == 0) {
                    valueView.setSelected(true);
                    titleView.setSelected(true);
                    icon.setSelected(true);
                    clickView.setVisibility(View.INVISIBLE);
                } else {
                    valueView.setSelected(false);
                    titleView.setSelected(false);
                    icon.setSelected(false);
                    clickView.setVisibility(View.VISIBLE);
                }

                // 刻度值换算后与初始值比较，显示变化量
                float value = Float.parseFloat(result) / scaleLimit;
                // Worked example: with currentValue 65.5 and a result of 660, value is 66.0 and
                // unitView shows 增加0.50 plus the label; an equal value clears the text.
                if (currentValue != 0) {
                    if (value > currentValue) {
                        unitView.setText("增加" + new java.text.DecimalFormat("0.00").format(Math.abs(currentValue - value)) + label);
                    } else if (value < currentValue) {
                        unitView.setText("减少" + new java.text.DecimalFormat("0.00").format(Math.abs(currentValue - value)) + label);
                    } else {
                        unitView.setText(null);
                    }
                }

                // Always shows two decimals with a point in every locale, so 65.5 displays as
                // "65.50" and getValue parses it back as 65.5.
                valueView.setText(new java.text.DecimalFormat("0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(value));
            }

            @Override
            public void onScrollStart() {
                LogUtil.log(CommonConfig.TAG + "svView", "svView true");
                if (statusListener != null) {
                    statusListener.onScrollStart();
                }
            }

            @Override
            public void onScrollEnd() {
                LogUtil.log(CommonConfig.TAG + "svView", "svView false");
                if (statusListener != null) {
                    statusListener.onScrollEnd();
                }
            }
        });

        clickView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Moves the ruler back to zero, the reading at which onScrollResult hides this
                // control.
                ruler.setFirstScale(0);
            }
        });
    }


    /**
     * Receives ruler drag start and end; both calls are skipped while no listener is set.
     */
    public interface StatusListener {
        void onScrollStart();

        void onScrollEnd();
    }
}
