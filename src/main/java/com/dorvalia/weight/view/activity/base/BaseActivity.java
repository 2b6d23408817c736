/*
 * Base screen for the app's activities. On creation it wires an optional back button to back(),
 * pushes an optional title bar below the status bar, and registers the activity on the default
 * EventBus; onDestroy unregisters it. Both enter and exit transitions use the same fade pair. Two
 * helpers fetch remote configuration through NetCommonFunction and parse the JSON with Gson into
 * ConfigBean types: one stores a scaled delay in AppConfig, the other stores the push config bean.
 * Network or parse failures are only logged, so AppConfig keeps its earlier values.
 */
package com.dorvalia.weight.view.activity.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.BasicActivity;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.ConfigBean;
import com.dorvalia.weight.event.EventEmpty;
import com.dorvalia.weight.net.NetAddress;
import com.dorvalia.weight.net.NetCommonFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views are optional. If the layout has no such id, or the content view is not set
        // yet when super.onCreate returns, the lookup yields null and the back wiring or padding
        // is skipped.
        ImageView ivBack = findViewById(R.id.ivBack);
        RelativeLayout rlTitle = findViewById(R.id.rlTitleAll);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }

        // Top padding equal to the status bar height keeps the title content out of the status bar
        // area.
        if (rlTitle != null)
            rlTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        // EventBus rejects classes with no @Subscribe method, so the empty onEvent below lets
        // every subclass register here even if it subscribes to nothing. The subscriber stays
        // registered while paused, until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate. Without it the default bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry and exit share one fade-in/fade-out pair, so opening and closing look the same.
     */
    @Override
    protected void setAnimationIn() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void setAnimationOut() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Subscribe
    public void onEvent(EventEmpty event) {

    }

    /**
     * 获取延迟时间
     */
    protected void getAdConfig() {
        Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置开始==========================");
        // The result arrives through the onResult callback, which has two paths: onSuccess parses
        // the body and onFail only logs.
        NetCommonFunction.getConfig(NetAddress.AD_CONFIG, new NetCommonFunction.onResult() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    final Gson gson = new Gson();
                    ConfigBean.AdConfigBean adConfigBean = gson.fromJson(data, ConfigBean.AdConfigBean.class);
                    // Only a code of 200 with non-null data changes the hide duration. Any other
                    // response leaves the earlier AppConfig value in place without a log.
                    if (adConfigBean.getCode() == 200 && adConfigBean.getData() != null) {
                        int time = adConfigBean.getData().getWeight();
                        // The server value is multiplied by 1000 before it is stored, so 5 becomes
                        // 5000.
                        AppConfig.setHideDuration(time * 1000);
                        Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================time:" + time + "==========================");
                        Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON, and also on an empty body: Gson then returns null
                    // and getCode throws.
                    Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置失败！==========================");
                    Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================" + e.toString());
                    Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
                }
            }

            @Override
            public void onFail(String error) {
                // Failure does not touch AppConfig, so the previous hide duration stays in effect.
                Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================error:" + error + "==========================");
                Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
                Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
            }
        });
    }

    /**
     * 获取推送等配置
     */
    protected void getPushConfig() {
        Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置开始==========================");
        // The GET query carries the package name as bname, the version code as edition and the
        // device brand as cname.
        String url = NetAddress.PUSH_CONFIG + "?bname=" + BasicSystemUtil.getPackageName(this) + "&edition=" + BasicSystemUtil.getVersionCode(this) +
                "&cname=" + BasicSystemUtil.getDeviceBrand();
        Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================" + url + "==========================");
        NetCommonFunction.getPushConfig(url, new NetCommonFunction.onResult() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    final Gson gson = new Gson();
                    ConfigBean.PushConfigBean pushConfigBean = gson.fromJson(data, ConfigBean.PushConfigBean.class);
                    // Status 1 with data only logs the flag. The branch does not decide whether
                    // the bean is stored.
                    if (pushConfigBean.getStatus() == 1 && pushConfigBean.getData() != null) {
                        int flag = pushConfigBean.getData().getFlag();
                        Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================flag:" + flag + "==========================");
                        Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置结束==========================");
                    }
                    // Stored whenever parsing yields a bean, even one with a status other than 1
                    // or with null data. A null bean throws at getStatus first and is never
                    // stored.
                    AppConfig.setPushConfig(pushConfigBean);
                } catch (Exception e) {
                    Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置失败！==========================");
                    Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================" + e.toString());
                    Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置结束==========================");
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================error:" + error + "==========================");
                Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置结束==========================");
            }
        });
    }
}
