/*
 * Base activity that fixes the status bar style, soft-input mode and keyboard tracking for every
 * screen, then hands control to the subclass. onCreate runs in a set order: status bar style, pan
 * input mode, the subclass layout from setLayout(), a keyboard listener that forwards to
 * onKeyBroadOpen/onKeyBroadClose, a check that finishes a duplicate launcher instance, and finally
 * init(). The redirect helpers build explicit intents, nest an optional Bundle under one shared
 * key, and let the subclass play its animation through setAnimationIn/setAnimationOut.
 */
package com.dorvalia.common.view.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvalia.common.BasicConstant;
import com.dorvalia.common.util.sys.SoftKeyboardStateHelper;
import com.dorvalia.common.util.sys.StatusBarUtil;

/**
 * Describe : activity的basic基类
 */
public abstract class BasicActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainStyleStatusBar(true);//设置主题风格
        // Pan mode shifts the window up to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The content view must exist before the keyboard helper, because the helper is attached
        // to android.R.id.content.
        setContentView(setLayout());

        //监听键盘的弹出和关闭
        softKeyboardStateHelper = new SoftKeyboardStateHelper(getWindow().getDecorView().findViewById(android.R.id.content));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                onKeyBroadOpen();
            }

            @Override
            public void onSoftKeyboardClosed() {
                onKeyBroadClose();
            }
        });

        // A non-root instance started by a launcher MAIN intent means the task is already running,
        // so this copy finishes and returns before init(); the keyboard listener above has already
        // been attached by then.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        init();
    }

    /**
     * true makes the layout draw under a transparent status bar; false paints the bar white
     * through StatusBarUtil with the last argument 0.
     */
    protected void setMainStyleStatusBar(boolean showDark) {
        if (showDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            StatusBarUtil.setStatusBarLightMode(this);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * 页面跳转
     *
     * @param cls 类
     */
    public void redirectTo(Class<? extends Activity> cls) {
        redirectTo(cls, false);
    }

    /**
     * 页面跳转
     *
     * @param cls          类
     * @param isFinishSelf 是否关闭自身
     */
    public void redirectTo(Class<? extends Activity> cls, boolean isFinishSelf) {
        redirectTo(cls, isFinishSelf, null);
    }

    /**
     * 页面跳转
     *
     * @param cls          类
     * @param isFinishSelf 是否关闭自身
     * @param bundle
     */
    public void redirectTo(Class<? extends Activity> cls, boolean isFinishSelf, Bundle bundle) {
        // The bundle is nested as one extra under BasicConstant.IntentKeysBase.BUNDLE, so the
        // target must read that key rather than the top-level extras.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtra(BasicConstant.IntentKeysBase.BUNDLE, bundle);
        }
        startActivity(intent);
        // The order is start, optional finish, then setAnimationIn(), so the subclass animation
        // applies to this transition.
        if (isFinishSelf) finish();
        setAnimationIn();
    }

    /**
     * 带回调的页面跳转
     *
     * @param cls         类
     * @param requestCode 请求code
     */
    public void redirectToForResult(Class<? extends Activity> cls, int requestCode) {
        redirectToForResult(cls, null, requestCode);
    }

    /**
     * 带回调的页面跳转
     *
     * @param requestCode 请求code
     */
    public void redirectToForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtra(BasicConstant.IntentKeysBase.BUNDLE, bundle);
        }
        startActivityForResult(intent, requestCode);
        setAnimationIn();
    }


    /**
     * Finishes first, then calls setAnimationOut() for the exit transition.
     */
    protected void back() {
        finish();
        setAnimationOut();
    }


    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 设置显示布局
     */
    protected abstract int setLayout();

    /**
     * 设置页面出入动画
     */
    protected abstract void setAnimationIn();

    protected abstract void setAnimationOut();


    /**
     * Copies the base context's configuration into the override but keeps the incoming uiMode, so
     * only uiMode differs from the base resources and every other overridden field is replaced;
     * null passes straight through.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }


    /**
     * Kept as a field so the helper and its listener live as long as the activity.
     */
    private SoftKeyboardStateHelper softKeyboardStateHelper;

    /**
     * Empty by default; subclasses override to react when the keyboard opens or closes.
     */
    protected void onKeyBroadOpen() {
    }

    protected void onKeyBroadClose() {
    }
}
