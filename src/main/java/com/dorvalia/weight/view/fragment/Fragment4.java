/*
 * Builds a settings page that shows the user's BMI, sex, target weight, height and weight unit,
 * and offers switches for a PIN lock and a reminder time, plus entries for rating, feedback mail,
 * an about page, ad removal and agreement links. init binds every view once and then calls
 * initUser, which reads AppConfig and UserBean to fill the labels and attaches the click and
 * switch listeners. initUser runs again whenever an EventModifyUser, EventUnitChange or
 * EventOperateDiary arrives, so labels refresh after edits on other screens. Switch changes write
 * straight to AppConfig (PIN password, notice time), and most taps also record an event through
 * UMUtil.
 */
package com.dorvalia.weight.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.dotools.dtcommon.privacy.AgreementActivity;
import com.dotools.dtcommon.privacy.ICPActivity;
import com.dotools.dtcommon.privacy.PrivacyPolicyActivity;
import com.dotools.dtcommon.utils.PackageUtils;
import com.dotools.dtcommon.utils.Utils;
import com.idoabout.body.AboutActivity;
import com.dorvalia.common.util.BasicStringUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.weight.MainTabBtn;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.event.EventModifyUser;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.event.EventUnitChange;
import com.dorvalia.weight.mvp.VFragment4;
import com.dorvalia.weight.mvp.presenter.PFragment4;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.StringUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.util.WebUtil;
import com.dorvalia.weight.util.vip.VipManager;
import com.dorvalia.weight.view.activity.ActivityCloseAD;
import com.dorvalia.weight.view.activity.ActivitySettingBMI;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.setting.ActivitySettingHeight;
import com.dorvalia.weight.view.activity.setting.ActivitySettingSex;
import com.dorvalia.weight.view.activity.setting.ActivitySettingUnit;
import com.dorvalia.weight.view.activity.setting.ActivitySettingWeightTarget;
import com.dorvalia.weight.view.dialog.DialogPin;
import com.dorvalia.weight.view.dialog.IDialogDatePick;
import com.dorvalia.weight.view.dialog.IDialogPin;
import com.dorvalia.weight.view.fragment.base.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class Fragment4 extends BaseMvpFragment implements VFragment4 {

    private RelativeLayout rlTitle;
    private Switch        swPIN;
    private TextView      tvNotice;
    private Switch        swNotice;
    private RelativeLayout    mRlCAD;
    private RelativeLayout rlBMI;
    private TextView tvBMI;
    private RelativeLayout rlSex;
    private TextView tvSex;
    private RelativeLayout rlWeight;
    private TextView tvWeight;
    private RelativeLayout rlHeight;
    private TextView tvHeight;
    private RelativeLayout rlUnit;
    private TextView tvUnit;
    private RelativeLayout rlStyle;
    private RelativeLayout rlBackUp;
    private MainTabBtn mtRecommend;
    private MainTabBtn mtRate;
    private MainTabBtn mtAbout;
    private MainTabBtn mtSuggest;
    private TextView   tvAgreement;
    private TextView icpTxt;

    /**
     * Typed handle to the presenter created in createPresenter, kept alongside the BasePresenter
     * the base class receives.
     */
    private PFragment4 mPresenter;

    /**
     * Shows the VIP expiry date; it is bound to the view whose id is iv_f4_vip_more.
     */
    private TextView mTvVipExpireDate;

    @Override
    protected BasePresenter createPresenter() {
        // The same instance is stored in the field and returned, so the fragment and the base
        // class share one presenter.
        mPresenter = new PFragment4();
        return mPresenter;
    }

    @Override
    protected BaseView createView() {
        // The fragment itself implements VFragment4, so it serves as the view side of the
        // presenter pairing.
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_4;
    }

    @Override
    protected void init() {
        // All lookups must finish before setServiceText and initUser run, because both write to
        // these views.
        rlTitle = getRootView().findViewById(R.id.rlTitle);

        swPIN = getRootView().findViewById(R.id.swPIN);
        tvNotice = getRootView().findViewById(R.id.tvNotice);
        swNotice = getRootView().findViewById(R.id.swNotice);
        mRlCAD = getRootView().findViewById(R.id.rlCAD);
        rlBMI = getRootView().findViewById(R.id.rlBMI);
        tvBMI = getRootView().findViewById(R.id.tvBMI);
        rlSex = getRootView().findViewById(R.id.rlSex);
        tvSex = getRootView().findViewById(R.id.tvSex);
        rlWeight = getRootView().findViewById(R.id.rlWeight);
        tvWeight = getRootView().findViewById(R.id.tvWeight);
        rlHeight = getRootView().findViewById(R.id.rlHeight);
        tvHeight = getRootView().findViewById(R.id.tvHeight);
        rlUnit = getRootView().findViewById(R.id.rlUnit);
        tvUnit = getRootView().findViewById(R.id.tvUnit);
        rlStyle = getRootView().findViewById(R.id.rlStyle);
        rlBackUp = getRootView().findViewById(R.id.rlBackUp);
        mtRecommend = getRootView().findViewById(R.id.mtRecommend);
        mTvVipExpireDate = getRootView().findViewById(R.id.iv_f4_vip_more);
        mtRate = getRootView().findViewById(R.id.mtRate);
        mtAbout = getRootView().findViewById(R.id.mtAbout);
        mtSuggest = getRootView().findViewById(R.id.mtSuggest);
        tvAgreement = getRootView().findViewById(R.id.tvAgreement);

        icpTxt = getRootView().findViewById(R.id.icp_txt);
        icpTxt.setText(Html.fromHtml("<u>备案号:京ICP备18060885号-25A</u>"));
        icpTxt.setOnClickListener(v -> startActivity(new Intent(requireContext(), ICPActivity.class)));

        // Top padding equal to the status bar height keeps the title row from drawing under the
        // status bar.
        rlTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        setServiceText();
        initUser();
    }

    /**
     * Safe to call repeatedly: each setOnClickListener or setOnCheckedChangeListener replaces the
     * earlier listener, and labels are rewritten from the current AppConfig state. initPin must
     * come before initNotice so that on the first call the notice switch is set checked while it
     * has no listener yet, which keeps the time picker from opening during setup.
     */
    private void initUser() {
        initPin();
        initNotice();
        initCloseAD();
        initBMI();
        initSex();
        initWeight();
        initHeight();
        initUnit();
        initStyle();
        initBackUp();
        initMenu();
    }

    private void initMenu() {
        // The recommend and rate entries do the same thing: open the market rating page and mark
        // the app as rated in AppConfig.
        mtRecommend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_TuiJian", "点击");
                WebUtil.jumpMarketRate(getActivity());
                AppConfig.setAppRate(true);
            }
        });

        mtRate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_HaoPing", "点击");
                WebUtil.jumpMarketRate(getActivity());
                AppConfig.setAppRate(true);
            }
        });

        mtAbout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(requireContext(), AboutActivity.class));
            }
        });

        mtSuggest.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The mail subject identifies the build and device, e.g. app name, version 1.2.0,
                // model Pixel 5 and SDK 30 give "AppName(1.2.0); Pixel 5(30)" after the fixed
                // prefix.
                String userSuggest = getString(R.string.app_name) + "(" +
                        PackageUtils.getVersionName(requireContext(), requireContext().getPackageName()) + "); " +
                        Build.MODEL + "(" + Build.VERSION.SDK + ")";
                Utils.INSTANCE.sendEmail(requireContext(),
                        "support@mail.example", "意见反馈：" + userSuggest);
                UMUtil.getInstance(getActivity()).functionAction("SZ_YiJianFanKui", "点击");

            }
        });

    }

    private void initCloseAD() {
        // The VIP status is only queried when hasLgin returns a non-empty value; otherwise the
        // expiry label keeps its layout text.
        if (!TextUtils.isEmpty(VipManager.getInstance().hasLgin())) {
            VipManager.getInstance().queryVipStatus(new VipManager.VipExpireCallback() {
                @Override
                public void onResult(long diff) {
                    // The callback value is treated as epoch milliseconds and formatted with a
                    // year-month-day pattern.
                    String expireDate = TimeUtils.millis2String(diff, "yyyy年MM月dd日");
                    // The result can arrive after the fragment's activity is gone, so the label is
                    // only written while the activity is alive.
                    if (getActivity() == null || getActivity().isFinishing() || mTvVipExpireDate == null) return;
                    mTvVipExpireDate.setText(expireDate);
                }
            });
        }
        mRlCAD.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_QuGuangGao", "点击");
                redirectTo(ActivityCloseAD.class);
            }
        });
    }


    private void initBackUp() {
        rlBackUp.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_BeiFen", "点击");
                // Backup, like the style entry below, only records the click and shows a
                // placeholder toast.
                ToastUtil.showToast(getActivity(), "敬请期待");
            }
        });
    }
    private void initStyle() {
        rlStyle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_FengGe", "点击");
                ToastUtil.showToast(getActivity(), "敬请期待");
            }
        });
    }
    private void initUnit() {
        // The unit label is refreshed on every initUser, so an EventUnitChange updates it.
        tvUnit.setText(AppConfig.getWeightUnitStr());
        rlUnit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getActivity()).functionAction("SZ_DanWei", "点击");
                redirectTo(ActivitySettingUnit.class);
            }
        });
    }

    private void initHeight() {
        // Height is always labelled in cm; the unit setting only affects the weight label.
        tvHeight.setText(AppConfig.getUser().getHeight() + "cm");
        rlHeight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_ShenGao", "点击");
                redirectTo(ActivitySettingHeight.class);
            }
        });
    }

    private void initWeight() {
        String weightTarget = AppConfig.getUser().getWeightTarget();
        // With no target weight stored, the label is left as it was rather than cleared.
        if (weightTarget != null) {
            // The stored target is a string; a value that is not a number makes Float.parseFloat
            // throw NumberFormatException. The "0.00" pattern gives two decimals, e.g. 55.5
            // becomes "55.50" before the unit string is appended.
            String result = StringUtil.getUnitWeight(Float.parseFloat(weightTarget), "0.00");
            tvWeight.setText(result + AppConfig.getWeightUnitStr());
        }
        rlWeight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_MuBiaoTiZhong", "点击");
                redirectTo(ActivitySettingWeightTarget.class);
            }
        });
    }

    private void initSex() {
        // Only the value 1 shows the male label; every other value, 0 included, shows the female
        // label.
        tvSex.setText(AppConfig.getUser().getSex() == 1 ? "男" : "女");
        rlSex.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getContext()).functionAction("SZ_XingBie", "点击");
                redirectTo(ActivitySettingSex.class);
            }
        });
    }

    private void initBMI() {
        // The BMI string is captured once per initUser, so the click check below uses that
        // snapshot until the next refresh event.
        final String bmi = UserBean.getBMI();
        tvBMI.setText(bmi);
        rlBMI.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(getActivity()).functionAction("SZ_BMI", "点击");
                // An empty value or "-" means BMI could not be worked out; the user gets a notice
                // asking for height and weight data instead of the BMI screen.
                if (TextUtils.isEmpty(bmi) || "-".equals(bmi)) {
                    DialogUtil.showCommonNoticeSingle(getActivity(), "未获取到有效BMI值，请补充身高及体重数据后查看", null);
                } else {
                    redirectTo(ActivitySettingBMI.class);
                }
            }
        });
    }

    private void initNotice() {
        swNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens a time picker; the switch stays on only if a time is confirmed,
                // since cancel and an unconfirmed dismiss both turn it back off.
                if (isChecked) {
                    // 选中，显示时间
                    UMUtil.getInstance(getContext()).functionAction("SZ_TiXing", "点击_开启");
                    DialogUtil.showDateDialog(getActivity(), Constant.Defination.DATE_PICK_TIME, new IDialogDatePick() {
                        @Override
                        public void onConfirm(String dateStr, String year, String month, String day, String time) {
                            // The fifth argument holds the picked "HH:mm" time, shown and saved as the notice time.
                            tvNotice.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_str1) + " " + time + "</u>"));
                            // Saving the picked time is what keeps the reminder on; initPin later
                            // reads isNoticeOpen and getNoticeTime to restore the switch and
                            // label.
                            AppConfig.setNoticeTime(time);
                            UMUtil.getInstance(getContext()).functionAction("SZ_TiXing", "点击_设置成功");
                        }

                        @Override
                        public void cancel() {
                            // 取消选中
                            swNotice.setChecked(false);
                        }

                        @Override
                        public void onDismiss() {
                            // The label is empty only when no time has been confirmed since the
                            // switch was last turned off, so closing the picker that way reverts
                            // the switch. Unchecking here runs the else branch below, which clears
                            // the stored time.
                            if (TextUtils.isEmpty(tvNotice.getText()) || "".equals(tvNotice.getText().toString())) {
                                swNotice.setChecked(false);
                            }
                        }
                    });
                } else {
                    // Turning the reminder off clears both the label and the stored time, so an
                    // empty notice time is the off state.
                    tvNotice.setText("");
                    AppConfig.setNoticeTime("");
                    UMUtil.getInstance(getContext()).functionAction("SZ_TiXing", "点击_关闭");
                }
            }
        });
    }

    /**
     * Packs the title and URL under the Constant.IntentKeys names and lets WebUtil open them in
     * the app's local web page.
     */
    public void redirect2Web(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.TITLE, title);
        bundle.putString(Constant.IntentKeys.WEB_URL, url);
        WebUtil.redirect2WebLocal(getActivity(), bundle);
    }

    private void initPin() {
        // These only ever turn the switches on; when the feature is off, the switch keeps whatever
        // state it already has.
        if (AppConfig.isPINOpen()) {
            swPIN.setChecked(true);
        }
        if (AppConfig.isNoticeOpen()) {
            swNotice.setChecked(true);
            tvNotice.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_str1) + " " + AppConfig.getNoticeTime() + "</u>"));
        }
        swPIN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 选中，弹出pin设置对话框
                    UMUtil.getInstance(getContext()).functionAction("SZ_PIN", "点击_开启");
                    // The host activity must be a MainActivity, because the dialog is attached to
                    // its root view through this cast. Type 1 is the mode passed to the dialog for
                    // setting a PIN.
                    DialogPin dialogPin = new DialogPin(getActivity(), ((MainActivity) getActivity()).getRootView());
                    dialogPin.setType(1);
                    dialogPin.setiDialogPin(new IDialogPin() {
                        @Override
                        public void onComplete(String pwd) {
                            // The new password is stored before the switch is confirmed;
                            // setChecked(true) does not fire the listener again because the switch
                            // is already on.
                            AppConfig.setPINPwd(pwd);
                            swPIN.setChecked(true);
                            ToastUtil.showToast(getResources().getString(R.string.pin_str5));
                            UMUtil.getInstance(getContext()).functionAction("SZ_PIN", "点击_设置成功");
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                            swPIN.setChecked(false);
                        }
                    });
                    if (getActivity() != null && !getActivity().isFinishing())
                        dialogPin.show();
                } else {
                    UMUtil.getInstance(getContext()).functionAction("SZ_PIN", "点击_关闭");
                    // An empty password is written when PIN is turned off, whether by the user or
                    // by cancelling the setup dialog.
                    AppConfig.setPINPwd("");
                }
            }
        });
    }

    /**
     * Builds one line of the form str1, service link, str2, privacy link, str3, where each link is
     * a span over its whole segment.
     */
    private void setServiceText() {
        // 设置用户协议，点击事件
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.agreement_str1));
        String service = getResources().getString(R.string.agreement_service);
        SpannableStringBuilder ssbService = new SpannableStringBuilder(service);
        BasicStringUtil.NoUnderLineSpan ulsService = new BasicStringUtil.NoUnderLineSpan(
                getActivity(), Utils.INSTANCE.getAgreementUrl(requireContext()), service, getResources().getColor(R.color.gray_dark), true);
        ulsService.setiLinkSpan(new BasicStringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                // Tapping the service link opens the in-app agreement screen.
                startActivity(new Intent(requireContext(), AgreementActivity.class));
            }
        });
        // Spans are set on the segment's own builder from 0 to its length, so the offsets do not
        // depend on the text before it in ssb.
        ssbService.setSpan(ulsService, 0, service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssbService);

        // The spaces around the middle and final segments keep the links apart from the plain
        // text.
        ssb.append(" " + getResources().getString(R.string.agreement_str2) + " ");

        String privacy = getResources().getString(R.string.agreement_private);
        SpannableStringBuilder ssbPrivacy = new SpannableStringBuilder(privacy);
        BasicStringUtil.NoUnderLineSpan ulsPrivacy = new BasicStringUtil.NoUnderLineSpan(
                getActivity(), Utils.INSTANCE.getPrivacyUrl(requireContext()), privacy, getResources().getColor(R.color.gray_dark), true);
        ulsPrivacy.setiLinkSpan(new BasicStringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                // Tapping the privacy link opens the in-app privacy policy screen.
                startActivity(new Intent(requireContext(), PrivacyPolicyActivity.class));
            }
        });
        ssbPrivacy.setSpan(ulsPrivacy, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssbPrivacy);
        ssb.append(" " + getResources().getString(R.string.agreement_str3));

        tvAgreement.setText(ssb);
        // LinkMovementMethod makes the text view pass taps to its clickable spans; without it the
        // link handlers above would not run.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each of the three events rebuilds the whole page through initUser rather than updating one
     * field.
     */
    @Subscribe
    public void onEvent(EventModifyUser eventModifyUser) {
        initUser();
    }

    @Subscribe
    public void onEvent(EventUnitChange eventUnitChange) {
        initUser();
    }

    @Subscribe
    public void onEvent(EventOperateDiary eventOperateDiary) {
        initUser();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records each entry into the page every time the fragment resumes, not only the first
        // time.
        UMUtil.getInstance(getActivity()).pageAction("SZ_Page", "进入");
    }
}
