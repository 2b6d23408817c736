/*
 * Shows the user's stored BMI value, picks one of four levels from it, highlights that level's
 * label and arrow marker, and fills the description from the bmi_level string array at the same
 * index. If the value cannot be read or parsed, a toast is shown and back() is called.
 */
package com.dorvalia.weight.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.view.activity.base.BaseActivity;

public class ActivitySettingBMI extends BaseActivity{
    private TextView tvBMI, tvDes, tvDes2, tvNormalTitle;
    private TextView tvLevel1, tvLevel2, tvLevel3, tvLevel4;
    private RelativeLayout rlTriangle1, rlTriangle2, rlTriangle3, rlTriangle4;
    @Override
    protected int setLayout() {
        return R.layout.activity_setting_bmi;
    }

    @Override
    protected void init() {
        tvBMI = findViewById(R.id.tvBMI);
        tvLevel1 = findViewById(R.id.tvLevel1);
        tvLevel2 = findViewById(R.id.tvLevel2);
        tvLevel3 = findViewById(R.id.tvLevel3);
        tvLevel4 = findViewById(R.id.tvLevel4);
        rlTriangle1 = findViewById(R.id.rlTriangle1);
        rlTriangle2 = findViewById(R.id.rlTriangle2);
        rlTriangle3 = findViewById(R.id.rlTriangle3);
        rlTriangle4 = findViewById(R.id.rlTriangle4);
        tvDes = findViewById(R.id.tvDes);
        tvDes2 = findViewById(R.id.tvDes2);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        tvNormalTitle.setText("BMI");

        // Must hold at least four entries, because indexes 0 to 3 match the four branches below; a
        // shorter array throws inside the try and takes the failure path.
        String[] infos = getResources().getStringArray(R.array.bmi_level);

        try {
            String userBMI = UserBean.getBMI();
            tvBMI.setText(userBMI);
            // The ranges are half-open: below 18.5 is level 1, 18.5 up to 24 is level 2, 24 up to
            // 27.9 is level 3, and anything else, such as 30, is level 4. For example, 25.3
            // selects tvLevel3, rlTriangle3 and infos[2].
            float bmi = Float.parseFloat(userBMI);
            if (bmi < 18.5) {
                tvLevel1.setSelected(true);
                rlTriangle1.setVisibility(View.VISIBLE);
                tvDes.setText(infos[0]);
            } else if(bmi >= 18.5 && bmi < 24) {
                tvLevel2.setSelected(true);
                rlTriangle2.setVisibility(View.VISIBLE);
                tvDes.setText(infos[1]);
            } else if(bmi >= 24 && bmi < 27.9) {
                tvLevel3.setSelected(true);
                rlTriangle3.setVisibility(View.VISIBLE);
                tvDes.setText(infos[2]);
            } else {
                tvLevel4.setSelected(true);
                rlTriangle4.setVisibility(View.VISIBLE);
                tvDes.setText(infos[3]);
            }
        } catch (Exception e) {
            // A null or non-numeric value makes parseFloat throw and lands here; tvBMI keeps the
            // text already set above.
            ToastUtil.showToast(ActivitySettingBMI.this, getResources().getString(R.string.toast_str2));
            back();
        }

        // Runs after the try block, whichever branch was taken.
        tvDes2.setText(getResources().getString(R.string.bmi_des1) + getResources().getString(R.string.bmi_des2));
    }

}
