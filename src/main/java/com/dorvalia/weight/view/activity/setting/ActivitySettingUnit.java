/*
 * Weight unit picker offering Kg or 斤. Unit type 1 is shown as Kg and any other type as 斤. On
 * submit it saves type 1 or 2, shows a toast, posts both EventModifyUser and EventUnitChange,
 * records an analytics action and closes.
 */
package com.dorvalia.weight.view.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.event.EventModifyUser;
import com.dorvalia.weight.event.EventUnitChange;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.widght.TimeChooseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivitySettingUnit extends BaseActivity {

    private TextView tvNormalTitle;
    private TimeChooseView vUnit;
    private TextView tvSubmit;

    /**
     * Set only by the wheel callback; submit calls equals on it.
     */
    private String chooseUnit;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_unit;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        vUnit = findViewById(R.id.vUnit);
        tvSubmit = findViewById(R.id.tvSubmit);

        tvNormalTitle.setText("设置单位");

        // Index 0 is Kg and index 1 is 斤, matching the selectIndex mapping below.
        List<String> dataArray = new ArrayList<>();
        dataArray.add("Kg");
        dataArray.add("斤");

        vUnit.setStrChooseInterface(new TimeChooseView.StrChooseInterface() {
            @Override
            public void getStr(String chooseStr) {
                chooseUnit = chooseStr;
            }
        });
        vUnit.setSpanBg(getResources().getDrawable(R.drawable.bg_corner_white_10));

        // Unit type 1 selects Kg. Every other stored type selects 斤.
        int selectIndex = 0;
        if (AppConfig.getWeightUnitType() == 1)
            selectIndex = 0;
        else
            selectIndex = 1;
        vUnit.setShowType(Constant.Defination.DATE_PICK_STRING);
        vUnit.setStrArray(dataArray, selectIndex);

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Any choice other than "Kg" is saved as type 2.
                AppConfig.setWeightUnitType(chooseUnit.equals("Kg") ? 1 : 2);
                ToastUtil.showToast(ActivitySettingUnit.this, getResources().getString(R.string.toast_str1));
                // Both events go out after the unit is saved, for subscribers of either type.
                EventBus.getDefault().post(new EventModifyUser());
                EventBus.getDefault().post(new EventUnitChange());
                UMUtil.getInstance(ActivitySettingUnit.this).functionAction("SZ_DanWei", "点击_保存");
                back();
            }
        });
    }
}
