/*
 * Wraps a ruler view in a labelled input for one measurement. Each ruler position is divided by
 * rulerScale and shown with two decimals beside a unit label. When a previous value has been set
 * through setValue, the text below reports how much the current value rose or fell from it.
 * getValue reads the number back from the shown text, and scroll start and end are forwarded to
 * IRuleStatus.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ViewBodyRound extends FrameLayout {

    /**
     * Reference value for the difference text. It is set only by setValue, and 0 turns the
     * comparison off.
     */
    private float lastValue;
    private Context context;
    private RulerView vRuler;
    private TextView tvValue;
    private TextView tvClear;
    private TextView tvUnit;
    private TextView tvTag;
    private TextView tvWaistDif;
    private ImageView ivArrow;
    private String unitStr = Constant.WAIST_UNIT;
    private IRuleStatus iRuleStatus;
    /**
     * Divisor from raw ruler positions to shown values, also passed to setScaleLimit; with 10, a
     * result of 725 shows 72.50.
     */
    private int rulerScale = 10;
    public ViewBodyRound(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewBodyRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setIRuleStatus(IRuleStatus iRuleStatus){
        this.iRuleStatus = iRuleStatus;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_waist, this, true);
        tvValue = view.findViewById(R.id.tvValue);
        tvClear = view.findViewById(R.id.tvClear);
        tvWaistDif = view.findViewById(R.id.tvWaistDif);
        ivArrow = view.findViewById(R.id.ivArrow);
        vRuler = view.findViewById(R.id.vRuler);
        tvTag = view.findViewById(R.id.tvTag);
        tvUnit = view.findViewById(R.id.tvUnit);
        tvUnit.setText(unitStr);
        vRuler.setScaleLimit(rulerScale);
        vRuler.setVelocityTracker2Int(false);
        vRuler.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                // A zero reading marks the value, unit and arrow as selected and hides tvClear;
                // any other reading reverses both.
                if (Float.parseFloat(result) == 0) {
                    tvValue.setSelected(true);
                    tvUnit.setSelected(true);
                    ivArrow.setSelected(true);
                    tvClear.setVisibility(INVISIBLE);
                } else {
                    tvValue.setSelected(false);
                    tvUnit.setSelected(false);
                    ivArrow.setSelected(false);
                    tvClear.setVisibility(VISIBLE);
                }
                float value = Float.parseFloat(result) / rulerScale;
                // With lastValue 70 and a new value of 72.5, the text reads the increase marker,
                // then 2.50, then the unit. An equal value clears the text.
                if (lastValue != 0) {
                    if (value > lastValue) {
                        tvWaistDif.setText("增加" + new DecimalFormat("0.00").format(Math.abs(lastValue - value)) + unitStr);
                    } else if (value < lastValue) {
                        tvWaistDif.setText("减少" + new DecimalFormat("0.00").format(Math.abs(lastValue - value)) + unitStr);
                    } else {
                        tvWaistDif.setText(null);
                    }
                }
                // A point in every locale, as getValue parses this text back.
                tvValue.setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
            }

            @Override
            public void onStartScroll() {
                LogUtil.e(AppConfig.APP_TAG + "svView", "svView false");
                if(iRuleStatus != null){
                    iRuleStatus.onScroll();
                }
            }

            @Override
            public void onEndScroll() {
                LogUtil.e(AppConfig.APP_TAG + "svView", "svView true");
                if(iRuleStatus != null){
                    iRuleStatus.onScrollEnd();
                }
            }

            @Override
            public void onEndResult(String result) {
            }
        });
        // Clearing moves the ruler back to 0 through setFirstScale rather than editing tvValue
        // directly.
        tvClear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                vRuler.setFirstScale(0f);
            }
        });
    }

    public void setTag(String tag) {
        tvTag.setText(tag);
    }

    public void setMaxValue(int value) {
        vRuler.setMaxScale(value);
    }

    public void setMinValue(int value) {
        vRuler.setMinScale(value);
    }

    /**
     * Stores the value as the comparison reference before positioning the ruler, so later scroll
     * results are compared against it.
     */
    public void setValue(float lastValue) {
        this.lastValue = lastValue;
        vRuler.setFirstScale(lastValue);
    }

    /**
     * Empty text yields 0, and text that fails to parse is caught and also yields 0.
     */
    public float getValue() {
        try {
            return Float.parseFloat(TextUtils.isEmpty(tvValue.getText()) ? "0" : tvValue.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }


    public interface IRuleStatus{
        void onScroll();
        void onScrollEnd();
    }
}
