/*
 * Height picker screen. It builds a list of height strings from the Constant bounds, preselects
 * the user's stored height, and keeps the wheel's current choice through a callback. On submit it
 * writes the choice into the stored user bean, shows a toast, posts EventModifyUser, records an
 * analytics action and closes.
 */
package com.dorvalia.weight.view.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.event.EventModifyUser;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.widght.TimeChooseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivitySettingHeight extends BaseActivity {

    private TextView tvNormalTitle;
    private TimeChooseView vHeight;
    private TextView tvSubmit;

    /**
     * Set only by the wheel callback, and saved as is on submit.
     */
    private String chooseHeight;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_height;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        vHeight = findViewById(R.id.vHeight);
        tvSubmit = findViewById(R.id.tvSubmit);

        tvNormalTitle.setText("设置身高");

        // selectIndex stays 0, the first entry, when no entry matches the stored height.
        int selectIndex = 0;
        int index = 0;
        // The stored height must be non-null, since equals is called on it in the loop.
        String userHeight = AppConfig.getUser().getHeight();
        List<String> dataArray = new ArrayList<>();
        // Up to MID the loop's i++ plus the extra i += 4 gives steps of 5; above MID it steps by
        // 1. With example bounds MIN 100 and MID 110, the entries are 100, 105, 110, 111, 112 and
        // so on.
        for (int i = Constant.MIN_HEIGHT_VALUE; i <= Constant.MAX_HEIGHT_VALUE; i++) {
            index++;
            // Heights that fall only in this coarse range are never matched for preselection.
            if (i <= Constant.MID_HEIGHT_VALUE) {
                dataArray.add(i + "");
                i += 4;
            } else {
                dataArray.add(i + "");
                // index is incremented before the add, so it is one past this entry's position;
                // comparing against i+1 cancels that. Example: entry 150 at position p gives index
                // p+1, and a stored 151 selects position p+1, which holds 151.
                if (userHeight.equals((i + 1) + ""))
                    selectIndex = index;
            }
        }

        vHeight.setStrChooseInterface(new TimeChooseView.StrChooseInterface() {
            @Override
            public void getStr(String chooseStr) {
                // Keeps the latest string the wheel reports; submit saves whatever was last
                // delivered here.
                chooseHeight = chooseStr;
            }
        });
        vHeight.setSpanBg(getResources().getDrawable(R.drawable.bg_corner_white_10));
        vHeight.setShowType(Constant.Defination.DATE_PICK_STRING);
        vHeight.setStrArray(dataArray, selectIndex);

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserBean userBean = AppConfig.getUser();
                // Height is stored as the picker's string, not parsed to a number.
                userBean.setHeight(chooseHeight);
                AppConfig.setUserBean(userBean);
                ToastUtil.showToast(ActivitySettingHeight.this, getResources().getString(R.string.toast_str1));
                // The bean is saved before the event is posted, so listeners reading AppConfig see
                // the new height.
                EventBus.getDefault().post(new EventModifyUser());
                UMUtil.getInstance(ActivitySettingHeight.this).functionAction("SZ_ShenGao_BaoCun", "点击");
                back();
            }
        });
    }
}
