/*
 * Shows the app's launch screen and then opens MainActivity. On first launch an agreement dialog
 * must be accepted before anything else starts; declining exits the app. After that, showSplash
 * picks one of two paths: a short half-splash countdown, or a runnable that waits for the ad SDK
 * and then shows the splash view built by builder. Every path ends in jumpWhenCanClick. That
 * method and the onPause/onResume pair share the canJumpImmediately flag, so the jump waits while
 * the activity is in the background.
 */
package com.dorvalia.weight.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.dotools.dtcommon.privacy.AgreementDialog;
import com.dotools.switchmodel.SMADVTypeEnum;
import com.dotools.switchmodel.SMHolder;
import com.dotools.switchmodel.splash.SMSplashCallBack;
import com.dotools.switchmodel.splash.SplashView;
import com.dotools.switchmodel.splash.SplashViewBuilder;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.adv.ADVConstant;
import com.dorvalia.weight.util.Utils;
import com.dorvalia.weight.util.vip.VipManager;
import com.tools.permissions.library.DOPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends FragmentActivity implements DOPermissions.DOPermissionsCallbacks {
    private boolean isShowed = false;
    private boolean isIcon = true;
    private String[] pers = {};
    private Handler mHandler;
    private int time = 2;
    private Runnable runnableHalfSplash = null;
    private boolean isShowHalfSplash = false;
    private FrameLayout mContainer;
    private SplashView idoSplash;

    /**
     * This is built during construction, when mContainer is still null; setSplashView sets the
     * real container after setContentView. Every callback except onShow and onVipClick leads to
     * the same jump.
     */
    SplashViewBuilder builder = new SplashViewBuilder(this)
            .setViewGroup(mContainer)
            .setTxNativePosID(Constant.GDT_SPLASH_ID)
            .setTtNativePosID(getPosid())
            .setIsShowVip(false)
            .setCountDownDuration(2)
            .setClickEyePosition(1)
            .setCallBack(new SMSplashCallBack() {
                @Override
                public void onSuccess() {
                    jumpWhenCanClick();
                }

                @Override
                public void onFailed() {
                    jumpWhenCanClick();
                }

                @Override
                public void onClick() {
                    jumpWhenCanClick();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onVipClick() {

                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContainer = findViewById(R.id.container);
        mHandler = new Handler();


        // Launch analytics are sent only after the first start. On the first start, the same
        // branch below shows the agreement dialog instead.
        if (getIntent() != null && !AppConfig.isFirstStart()) {
            isIcon = getIntent().getBooleanExtra("isIcon", true);
            Map<String, String> values = new HashMap<>();
            if (isIcon) {
                values.put("splash", "isIcon");
            } else {
                values.put("splash", "noIcon");
            }
            UMPostUtils.INSTANCE.onEventMap(SplashActivity.this, "flash_show_in_app", values);
            UMPostUtils.INSTANCE.onEvent(SplashActivity.this, "splash_activity_create");
        }
        // initRunnable must run before showSplash, which posts runnable and would otherwise post
        // null.
        initRunnable();
        setSplashView();
        if (AppConfig.isFirstStart()) {
            final AgreementDialog dialog = new AgreementDialog(this, getString(R.string.welcome_dialog_notice));
            dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(), true);
                    // Stores the first-launch key, after which AppConfig.isFirstStart is expected
                    // to return false on later launches.
                    SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                    // 在用户同意隐私协议后初始化三方
                    Utils.init3rdSdk(SplashActivity.this);
                    showSplash();
                }

                @Override
                public void onUnOKClick() {
                    AppUtils.exitApp();
                }
            });
            // The dialog is shown 300 ms later through mHandler rather than directly inside
            // onCreate.
            mHandler.postDelayed(dialog::show, 300);
        } else {
            showSplash();
        }
    }

    /**
     * @Description 非Vip且开启interaction时显示半屏倒计时，否则延迟执行开屏流程
     */
    private void showSplash() {
        // showSplash can be reached from the dialog and from both permission callbacks. isShowed lets
        // the delayed runnable be posted only once, but the half-splash branch has no such guard.
        if (VipManager.getInstance().hasVip() || !SMHolder.Companion.getInstance().isOpen(this,"interaction")) {
            if (!isShowed) {
                isShowed = true;
                handler.postDelayed(runnable, 300);
            }
        } else {
            showHalfSplashImg();
        }
    }

    private void showHalfSplashImg() {
        try {
            isShowHalfSplash = true;
            runnableHalfSplash = this::initCountdownRunnable;
            handler.post(runnableHalfSplash);
        } catch (Exception e) {
            e.printStackTrace();
            jumpWhenCanClick();
        }
    }

    /**
     * With time starting at 2, the first run lowers it to 1 and reposts after 1000 ms. The second
     * run then jumps, so the half splash lasts about one second. Because time is never reset, a
     * second countdown started by another showSplash call jumps on its first run.
     */
    private void initCountdownRunnable(){
        if (time == 1){
            handler.removeCallbacks(runnableHalfSplash);
            jumpWhenCanClick();
        }else {
            time--;
            handler.postDelayed(runnableHalfSplash, 1000);
        }
    }

    private void setSplashView(){
        builder.setViewGroup(mContainer);
        SMHolder.Companion.getInstance().getSplash().createSplashView(builder);
    }

    /**
     * Returns the pangle position ID. The Huawei channel gets its own ID, and every other channel
     * gets the default.
     */
    private String getPosid() {
        if (BaseApp.Companion.getUmengChannel().equals("huawei")) {
            return Constant.TT_SPLASH_HW_ID;
        } else {
            return Constant.TT_SPLASH_ID;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //    屏蔽返回键
        return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);

    }

    /**
     * Acts as a two-step gate. If the flag is false, the call only sets it, and the real jump
     * waits for the next call or for onResume. When isIcon is false, the activity finishes without
     * starting MainActivity.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            if (isIcon) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isSplash", true);
                intent.putExtra("isShowHalfSplash", isShowHalfSplash);
                startActivity(intent);
            }
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is still false on the first resume, so nothing jumps yet. If the flag was set
        // while paused, for example by a callback fired after an ad click took the user away,
        // returning here completes the jump.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }

        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a callback that fires in the background only arm the jump rather
        // than start MainActivity.
        canJumpImmediately = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to DOPermissions. Both outcomes, received through the callbacks below,
        // continue to showSplash.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 展示启动界面
        showSplash();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showSplash();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the font-scale reset below when the system changes the
        // scale.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 字体缩放固定为默认值
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets the whole Configuration, not only fontScale, before it is applied
        // to these resources.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public boolean canJumpImmediately = false;

    private Runnable runnable = null;

    private void initRunnable(){
        if (runnable == null){
            // When the user is VIP or the SDK is not ready, this re-polls every 500 ms. At count 5
            // it jumps, about 0.3 s + 5 × 500 ms = 2.8 s after showSplash.
            runnable = ()->{
                if (VipManager.getInstance().hasVip() || !TTManagerHolder.getIsSdkReady()) {
                    if (count >= 5) {
                        // The flag is set first so that this single call finishes the activity
                        // whether or not it was already armed.
                        canJumpImmediately = true;
                        jumpWhenCanClick();
                    }else {
                        count++;
                        handler.postDelayed(runnable,500);
                    }
                } else {
                    boolean isOpen = ADVConstant.INSTANCE.getSpOpen(SplashActivity.this);
                    if (!isOpen){
                        Log.e("SplashActivity","SplashActivity IS OFF");
                    }
                    SMADVTypeEnum[] arr;
                    if (isOpen){
                        arr = ADVConstant.INSTANCE.getSpOrder(SplashActivity.this);
                    }else {
                        arr = null;
                    }
                    // When the splash switch is off, the view runs in logo-only mode with no ad
                    // order. Otherwise the order comes from ADVConstant.
                    builder.setOnlyShowLogoMode(!isOpen);
                    builder.setADVOrderArr(arr);
                    // From here the flow continues only through the builder's SMSplashCallBack,
                    // whose onSuccess, onFailed and onClick all call jumpWhenCanClick.
                    SMHolder.Companion.getInstance().getSplash().showSplashView();
                }
            };
        }
    }

    /**
     * Counts the 500 ms retries in runnable and is never reset, so the wait happens only once per
     * activity.
     */
    private int count = 0;
    /**
     * Created while the activity is constructed, so it posts to the looper of the thread that
     * builds the activity. It is used by showSplash, the countdown and runnable.
     */
    private Handler handler = new Handler();

}
