/*
 * Lets the user record or edit seven body circumference measurements, each set on its own
 * ViewBodyRound ruler, for one day. init reads the launch bundle. In modify mode it asks PAddWaist
 * for the stored record, and getRecordById later loads that record's date and values. Otherwise
 * the rulers start from the user's last saved measurements. The submit button sends the ruler
 * values as JSON to the presenter. The saveBodyRound callback then stores them as the user's
 * latest measurements, posts an EventOperateDiary and closes the screen.
 */
package com.dorvalia.weight.view.activity.add;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.weight.ScrollViewScrollControl;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.BodyRoundBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VAddWaist;
import com.dorvalia.weight.mvp.presenter.PAddWaist;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseMvpActivity;
import com.dorvalia.weight.view.dialog.IDialogDatePick;
import com.dorvalia.weight.widght.ViewBodyRound;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own VAddWaist view, so the presenter's results come back through saveBodyRound and
 * getRecordById.
 */
public class ActivityAddWaist extends BaseMvpActivity<PAddWaist, VAddWaist> implements VAddWaist {

    /**
     * Kept so init and the click handlers can call the presenter that createPresenter builds.
     */
    private PAddWaist mPresenter;
    /**
     * Holds the chosen day as "yyyy-MM-dd" text. It starts as today and may be replaced by the
     * bundle date, the loaded record's date or a dialog pick. Submit parses it, and saveBodyRound
     * uses it for the diary event.
     */
    private String currentDate = TimeUtil.getDay();
    private TextView tvNormalTitle;
    private TextView tvSubmit;

    //数据
    private ViewBodyRound vBust;
    private ViewBodyRound vWaist;
    private ViewBodyRound vBottom;
    private ViewBodyRound vBigArm;
    private ViewBodyRound vBigLeg;
    private ViewBodyRound vLittleArm;
    private ViewBodyRound vLittleLeg;

    private TextView tvDate;
    private LinearLayout llDate;

    /**
     * Read once in init. It supplies the starting measurements and the fallback bean, and
     * saveBodyRound writes the new measurements back to it.
     */
    private UserBean userBean;    //用户

    /**
     * Stays null when adding. When set, submit updates that record instead of creating one.
     */
    private String recordId;                  //记录id

    /**
     * Filled by initRuler and overwritten with the ruler values on submit. Submit needs it to be
     * non-null.
     */
    private BodyRoundBean bodyRoundBean;      //身体围度数据

    private ScrollViewScrollControl svView;

    @Override
    protected BasePresenter createPresenter() {
        // Also stores the presenter in mPresenter so it is available without a cast.
        return mPresenter = new PAddWaist();
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_waist;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        tvSubmit = findViewById(R.id.tvSubmit);

        vBust =  findViewById(R.id.vBust);
        vWaist = findViewById(R.id.vWaist);
        vBottom = findViewById(R.id.vBottom);
        vBigArm = findViewById(R.id.vBigArm);
        vBigLeg = findViewById(R.id.vBigLeg);
        vLittleArm = findViewById(R.id.vLittleArm);
        vLittleLeg = findViewById(R.id.vLittleLeg);

        tvDate = findViewById(R.id.tvDate);
        llDate = findViewById(R.id.llDate);

        svView = findViewById(R.id.svView);
        // The top margin is the y110 dimension plus the status bar height, so the scroll area
        // starts below that much space at the top.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
        layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.y110)+ StatusBarUtil.getStatusBarHeight(this),0,0);
        svView.setLayoutParams(layoutParams);

        tvNormalTitle.setText("记录体围");
        tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate,"yyyy-MM-dd")));

        // Each ruler is tagged with its body-part label from resources.
        vBust.setTag(getResources().getString(R.string.body_bust));
        vWaist.setTag(getResources().getString(R.string.body_waist));
        vBottom.setTag(getResources().getString(R.string.body_bottom));
        vBigArm.setTag(getResources().getString(R.string.body_big_arm));
        vLittleArm.setTag(getResources().getString(R.string.body_little_arm));
        vLittleLeg.setTag(getResources().getString(R.string.body_little_leg));
        vBigLeg.setTag(getResources().getString(R.string.body_big_leg));

        // Only the bottom ruler gets an explicit maximum. The other six keep ViewBodyRound's own
        // default.
        vBottom.setMaxValue(180);

        // All seven rulers share one scroll listener, defined at the end of the class.
        vBust.setIRuleStatus(iRuleStatus);
        vWaist.setIRuleStatus(iRuleStatus);
        vBottom.setIRuleStatus(iRuleStatus);
        vBigArm.setIRuleStatus(iRuleStatus);
        vLittleArm.setIRuleStatus(iRuleStatus);
        vLittleLeg.setIRuleStatus(iRuleStatus);
        vBigLeg.setIRuleStatus(iRuleStatus);

        userBean = AppConfig.getUser();

        //解析数据
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(Constant.IntentKeys.BUNDLE);
        // Without a bundle the screen is in add mode for today.
        if(bundle!=null){
            int operate = bundle.getInt(Constant.IntentKeys.RECORD_OPERATE,-1);
            // Any operate value other than RECORD_MODIFY, including the -1 default, is treated as
            // adding a record on the bundle's DATE.
            if(operate==Constant.Defination.RECORD_MODIFY){
                //修改
                recordId = bundle.getString(Constant.IntentKeys.RECORD_ID);
                tvNormalTitle.setText("编辑体围");
                tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate,"yyyy-MM-dd")));
                mPresenter.getRecordById(recordId);
            }else{
                currentDate = bundle.getString(Constant.IntentKeys.DATE);
                tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate,"yyyy-MM-dd")));
            }

        }
        // This fills the rulers from the user's last saved measurements. In modify mode,
        // getRecordById has already filled them with the record's own values.
        if (recordId == null) initRuler(userBean.getBodyRound());

        llDate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivityAddWaist.this).functionAction("TJTW_QieHuanRiQi", "点击");

                DialogUtil.showDateDialog(ActivityAddWaist.this, Constant.Defination.DATE_PICK_YEAR_DATE, false, new IDialogDatePick() {
                    @Override
                    public void onConfirm(String dateStr, String year, String month, String day, String hour) {
                        try {
                            // The year text comes from `year`, the month and day text from `day`. Year units are
                            // stripped, and month and day units become "-", so a two-digit
                            // "MM<month unit>dd<day unit>" turns into "MM-dd-" and substring(0, 5)
                            // keeps "MM-dd".
                            year = year.replace(getResources().getString(R.string.date_unit_year), "");
                            month = day.replace(getResources().getString(R.string.date_unit_month), "-");
                            month = month.replace(getResources().getString(R.string.date_unit_day), "-");
                            String date = year +"-"+ month.substring(0, 5);

                            // Both strings use the fixed-width zero-padded "yyyy-MM-dd" form, so
                            // comparing the text matches comparing the dates. A day after today is
                            // rejected with a toast, and the old date is kept.
                            if (date.compareTo(TimeUtil.getDay()) > 0) {
                                ToastUtil.showToast(ActivityAddWaist.this, getResources().getString(R.string.diary_add_toast_str1));
                                return;
                            }

                            currentDate = date;
                            tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate,"yyyy-MM-dd")));

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivityAddWaist.this).functionAction("TJTW_BaoCun", "点击");

                //判断数据
                if(vBust.getValue()==0&&vWaist.getValue()==0&&vBigArm.getValue()==0
                        &&vLittleArm.getValue()==0&&vBigLeg.getValue()==0&&vLittleLeg.getValue()==0&&vBottom.getValue()==0){
                    back();
                    return;
                }

                // Labels come from the application context. The numbers are written into the
                // existing bodyRoundBean, so initRuler must have run successfully first.
                Resources resources = BaseApp.getContext().getResources();
                bodyRoundBean.setBustBean(new BodyRoundBean.BustBean(resources.getString(R.string.body_bust),vBust.getValue()));
                bodyRoundBean.setWaistBean(new BodyRoundBean.WaistBean(resources.getString(R.string.body_waist),vWaist.getValue()));
                bodyRoundBean.setBigArmBean(new BodyRoundBean.BigArmBean(resources.getString(R.string.body_big_arm),vBigArm.getValue()));
                bodyRoundBean.setLittleArmBean(new BodyRoundBean.LittleArmBean(resources.getString(R.string.body_little_arm),vLittleArm.getValue()));
                bodyRoundBean.setBigLegBean(new BodyRoundBean.BigLegBean(resources.getString(R.string.body_big_leg),vBigLeg.getValue()));
                bodyRoundBean.setLittleLegBean(new BodyRoundBean.LittleLegBean(resources.getString(R.string.body_little_leg),vLittleLeg.getValue()));
                bodyRoundBean.setBottomBean(new BodyRoundBean.BottomBean(resources.getString(R.string.body_bottom),vBottom.getValue()));

                // recordId is null in add mode, which lets the presenter decide between inserting
                // and updating. The date is the parsed currentDate, not the moment of saving.
                Date date = TimeUtil.getDay(currentDate, "yyyy-MM-dd");
                String value = new Gson().toJson(bodyRoundBean);

                mPresenter.saveBodyRound(recordId, date, value);

            }
        });
    }

    /**
     * Parses a JSON measurement string and pushes each part's value onto its ruler. A parse
     * exception falls back to userBean.createBodyRound(). A null bean shows toast_str2 and closes
     * the screen. So does an exception while reading the parts, for example a missing part bean
     * throwing NullPointerException.
     */
    private void initRuler(String ruler){
        try {
            bodyRoundBean = new Gson().fromJson(ruler, BodyRoundBean.class);

        } catch (Exception e) {
            bodyRoundBean = userBean.createBodyRound();
        }

        try{
            if(bodyRoundBean!=null){
                vBust.setValue(bodyRoundBean.getBustBean().getValue());
                vWaist.setValue(bodyRoundBean.getWaistBean().getValue());
                vBottom.setValue(bodyRoundBean.getBottomBean().getValue());
                vBigArm.setValue(bodyRoundBean.getBigArmBean().getValue());
                vLittleArm.setValue(bodyRoundBean.getLittleArmBean().getValue());
                vLittleLeg.setValue(bodyRoundBean.getLittleLegBean().getValue());
                vBigLeg.setValue(bodyRoundBean.getBigLegBean().getValue());

            }else{
                ToastUtil.showToast(this,getResources().getString(R.string.toast_str2));
                back();
            }
        }catch (Exception e){
            ToastUtil.showToast(this,getResources().getString(R.string.toast_str2));
            back();
        }

    }

    /**
     * A non-null record means the save succeeded. A null one shows toast_str9 and leaves the
     * screen open, so the user can try again.
     */
    @Override
    public void saveBodyRound(RecordBean recordBean) {
        if(recordBean!=null){

            //更新体围信息
            Gson gson =  new Gson();
            // The submitted values become the user's stored body-round, so the next new entry
            // starts from them in init.
            String bodyRound = gson.toJson(bodyRoundBean);
            userBean.setBodyRound(bodyRound);
            AppConfig.setUserBean(userBean);

            ToastUtil.showToast(this,getResources().getString(R.string.toast_str1));

            // Sends the record and its day to other listeners. The operation is RECORD_ADD in both
            // add and modify modes.
            EventBus.getDefault().post(new EventOperateDiary(TimeUtil.getDay(currentDate,"yyyy-MM-dd"),
                    Constant.Defination.RECORD_ADD, recordBean));
            back();

        }else{
            ToastUtil.showToast(this,getResources().getString(R.string.toast_str9));
        }
    }

    /**
     * Presenter callback for the lookup made in modify mode. It switches the screen to the
     * record's own date and loads its measurements into the rulers.
     */
    @Override
    public void getRecordById(RecordBean recordBean) {
        if(recordBean!=null){
            currentDate = recordBean.getDate();
            tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate,"yyyy-MM-dd")));
            initRuler(recordBean.getBodyRound());


        }else{
            // With no record found, the screen shows toast_str2 and closes.
            ToastUtil.showToast(getResources().getString(R.string.toast_str2));
            back();
        }
    }

    /**
     * 滑块滑动状态回调
     */
    private ViewBodyRound.IRuleStatus iRuleStatus = new ViewBodyRound.IRuleStatus() {
        // Called while a ruler is being dragged. It only writes a log line.
        @Override
        public void onScroll() {
            LogUtil.e(AppConfig.APP_TAG+"svView","svView false");
        }

        // Logs 300 ms after a ruler stops scrolling. The Handler is created on the thread that
        // calls onScrollEnd.
        @Override
        public void onScrollEnd() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(AppConfig.APP_TAG+"svView","svView true");
                }
            },300);

        }
    };
}
