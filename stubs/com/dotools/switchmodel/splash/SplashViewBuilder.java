// Stand-in for com.dotools.switchmodel.splash.SplashViewBuilder from the vendor's ad switch SDK,
// which no public registry serves. It only keeps the settings; SMHolder.Splash reads the callback.
package com.dotools.switchmodel.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.dotools.switchmodel.SMADVTypeEnum;

/**
 * Splash settings. Every setter returns the builder so calls can be chained.
 */
public class SplashViewBuilder {
    private final Activity activity;
    private ViewGroup viewGroup;
    private String txNativePosID;
    private String ttNativePosID;
    private boolean isShowVip;
    private int countDownDuration;
    private int clickEyePosition;
    private SMSplashCallBack callBack;
    private boolean onlyShowLogoMode;
    private SMADVTypeEnum[] advOrderArr;

    public SplashViewBuilder(Activity activity) {
        this.activity = activity;
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String txNativePosID) {
        this.txNativePosID = txNativePosID;
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        this.ttNativePosID = ttNativePosID;
        return this;
    }

    public SplashViewBuilder setIsShowVip(boolean isShowVip) {
        this.isShowVip = isShowVip;
        return this;
    }

    /**
     * Seconds the splash stays before it counts as done.
     */
    public SplashViewBuilder setCountDownDuration(int countDownDuration) {
        this.countDownDuration = countDownDuration;
        return this;
    }

    public SplashViewBuilder setClickEyePosition(int clickEyePosition) {
        this.clickEyePosition = clickEyePosition;
        return this;
    }

    public SplashViewBuilder setCallBack(SMSplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public SplashViewBuilder setOnlyShowLogoMode(boolean onlyShowLogoMode) {
        this.onlyShowLogoMode = onlyShowLogoMode;
        return this;
    }

    /**
     * The ad networks to try, in order; null when splash ads are off.
     */
    public SplashViewBuilder setADVOrderArr(SMADVTypeEnum[] advOrderArr) {
        this.advOrderArr = advOrderArr;
        return this;
    }

    public SMADVTypeEnum[] getADVOrderArr() {
        return advOrderArr;
    }

    public SMSplashCallBack getCallBack() {
        return callBack;
    }
}
