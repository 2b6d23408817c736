/*
 * Target weight slider shown in the user's current unit. Seek bar progress counts hundredths above
 * a minimum weight, and the label shows (offset + progress) / 100 with two decimals. It starts
 * from the stored target converted for display, or from a default chosen by sex and unit. On
 * submit the label text is converted by StringUtil.setUnitWeight, stored as the target, announced
 * with EventModifyUser, and the screen closes.
 */
package com.dorvalia.weight.view.activity.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.event.EventModifyUser;
import com.dorvalia.weight.util.StringUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.widght.WeightSeekBar;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class ActivitySettingWeightTarget extends BaseActivity {

    private TextView tvUnit;
    private WeightSeekBar weightBar;
    private TextView tvNormalTitle;
    private TextView tvWeight;
    private TextView tvSubmit;

    /**
     * Progress steps per displayed unit, which gives 0.01 resolution.
     */
    private int weightUnit = 100;
    /**
     * Weight at progress 0, in hundredths. init overwrites it for the current unit.
     */
    private int weightOffset = 20;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_weight;
    }

    @Override
    protected void init() {
        tvUnit = findViewById(R.id.tvUnit);
        weightBar = findViewById(R.id.weightBar);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        tvWeight = findViewById(R.id.tvWeight);
        tvSubmit = findViewById(R.id.tvSubmit);

        tvNormalTitle.setText("目标体重");

        weightBar.setPadding(0, 0, 0, 0);
        weightBar.setThumbOffset(0);
        // Kg covers 20.00 to 100.00 (offset 2000, max 8000). The other unit covers 40.00 to 200.00
        // (offset 4000, max 16000).
        if (AppConfig.getWeightUnitType() == 1) {
            weightBar.setMax(weightUnit * 80);
            weightOffset = 20 * weightUnit;
        } else {
            weightBar.setMax(weightUnit * 160);
            weightOffset = 40 * weightUnit;
        }
        tvUnit.setText("目标体重 " + AppConfig.getWeightUnitStr());


        weightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DecimalFormat df = new DecimalFormat("0.00");
                // Example in Kg: progress 4500 gives (2000 + 4500) / 100 = 65.00.
                String weight = df.format((double) (weightOffset + progress) / weightUnit);
                tvWeight.setText(weight);
                LogUtil.e(AppConfig.APP_TAG + "setOnSeekBarChangeListener", weight + "," + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A stored target must parse as a float. It is converted to the display unit before it
        // sets the slider.
        String weightTarget = AppConfig.getUser().getWeightTarget();
        if (weightTarget != null) {
            float weightFloat = Float.parseFloat(weightTarget);
            String displayWeight = StringUtil.getUnitWeight(weightFloat, "0.00");
            // Math.round keeps float error from losing a step. A display of 65.00 kg gives 6500 -
            // 2000 = 4500.
            weightBar.setProgress(Math.round(Float.parseFloat(displayWeight) * weightUnit) - weightOffset);
            tvWeight.setText(displayWeight);
        } else {
            // Without a stored target, sex 1 defaults to 65 kg or 130 in the other unit; otherwise
            // 45 kg or 90.
            if (AppConfig.getUser().getSex() == 1) {
                if (AppConfig.getWeightUnitType() == 1) {
                    weightBar.setProgress(65 * weightUnit - weightOffset);
                    // The label is set explicitly because the seek bar only calls
                    // onProgressChanged when progress actually changes.
                    tvWeight.setText("65.00");
                } else {
                    weightBar.setProgress(130 * weightUnit - weightOffset);
                    tvWeight.setText("130.00");
                }
            } else {
                if (AppConfig.getWeightUnitType() == 1) {
                    weightBar.setProgress(45 * weightUnit - weightOffset);
                    tvWeight.setText("45.00");
                } else {
                    weightBar.setProgress(90 * weightUnit - weightOffset);
                    tvWeight.setText("90.00");
                }
            }
        }

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserBean userBean = AppConfig.getUser();
                // The saved value comes from the label text rather than the progress. It goes
                // through StringUtil.setUnitWeight with the pattern #.####, which allows up to
                // four decimals.
                userBean.setWeightTarget(StringUtil.setUnitWeight(Float.parseFloat(tvWeight.getText().toString()), "#.####"));
                AppConfig.setUserBean(userBean);
                EventBus.getDefault().post(new EventModifyUser());
                UMUtil.getInstance(ActivitySettingWeightTarget.this).functionAction("SZ_MuBiaoTiZhong", "点击_保存");
                back();
            }
        });
    }
}
