/*
 * Sex picker screen with a two-entry wheel. It preselects from the stored user's sex and keeps the
 * current choice through a callback. On submit it stores the sex code, resets the nickname to the
 * matching default, shows a toast, posts EventModifyUser, records an analytics action and closes.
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

public class ActivitySettingSex extends BaseActivity {

    private TextView tvNormalTitle;
    private TimeChooseView vSex;
    private TextView tvSubmit;

    /**
     * Set only by the wheel callback. Submit calls equals on it, so a choice must have been
     * delivered first.
     */
    private String chooseSex;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_sex;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        vSex = findViewById(R.id.vSex);
        tvSubmit = findViewById(R.id.tvSubmit);

        tvNormalTitle.setText("设置性别");
        List<String> dataArray = new ArrayList<>();
        // Order matters: index 0 is 女 and index 1 is 男, which the preselection below relies on.
        dataArray.add("女");
        dataArray.add("男");

        vSex.setStrChooseInterface(new TimeChooseView.StrChooseInterface() {
            @Override
            public void getStr(String chooseStr) {
                chooseSex = chooseStr;
            }
        });

        // Only a stored sex of 1 selects 男. Any other value, 2 or unset included, preselects 女.
        int selectIndex = 0;
        int sex = AppConfig.getUser().getSex();
        if (sex == 1)
            selectIndex = 1;
        vSex.setShowType(Constant.Defination.DATE_PICK_STRING);
        vSex.setStrArray(dataArray, selectIndex);
        vSex.setSpanBg(getResources().getDrawable(R.drawable.bg_corner_white_10));

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserBean userBean = AppConfig.getUser();
                // 男 maps to 1 and every other string to 2, the inverse of the preselection above.
                userBean.setSex(chooseSex.equals("男") ? 1 : 2);
                // Changing sex overwrites any existing nickname with the default for the chosen
                // sex.
                userBean.setNickName(chooseSex.equals("男") ? Constant.DEFAULT_NICKNAME_MALE : Constant.DEFAULT_NICKNAME_FEMALE);
                AppConfig.setUserBean(userBean);
                ToastUtil.showToast(ActivitySettingSex.this, getResources().getString(R.string.toast_str1));
                // Posted after setUserBean, so subscribers read the updated bean.
                EventBus.getDefault().post(new EventModifyUser());
                UMUtil.getInstance(ActivitySettingSex.this).functionAction("SZ_XingBie_BaoCun", "点击");
                back();
            }
        });
    }
}
