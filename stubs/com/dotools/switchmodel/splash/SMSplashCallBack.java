// Stand-in for com.dotools.switchmodel.splash.SMSplashCallBack from the vendor's ad switch SDK,
// which no public registry serves.
package com.dotools.switchmodel.splash;

/**
 * Splash outcome. The splash screen leaves only on onSuccess, onFailed or onClick.
 */
public interface SMSplashCallBack {
    void onSuccess();

    void onFailed();

    void onClick();

    void onShow();

    void onVipClick();
}
