// Stand-in for com.dotools.dtcommon.utils.PopwindowsManager, the vendor's permission pop-up
// manager, which no public registry serves. On agree it asks for storage through utilcode's
// PermissionUtils before calling back.
package com.dotools.dtcommon.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * Shows at most one permission pop-up at a time.
 */
public class PopwindowsManager {
    private static final String TAG = "PopwindowsManager";

    private static PopwindowsManager instance;

    private PermissionAlertPopWin popWin;

    public static synchronized PopwindowsManager getInstance() {
        if (instance == null) {
            instance = new PopwindowsManager();
        }
        return instance;
    }

    /**
     * Shows message with an agree button. Agree requests WRITE_EXTERNAL_STORAGE; when it is
     * granted, callback.onClickAgree() runs (the callback is expected to dismiss the pop-up).
     * From Android 10 saving pictures no longer needs the permission (and from 13 it is never
     * granted), so there the callback runs after a refusal too.
     */
    public void showPermissionPopWin(Activity activity, String message, final PermissionAlertPopWin.onClickCallback callback) {
        dismissPermissionPopWin();
        popWin = new PermissionAlertPopWin(activity, message, () ->
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                callback.onClickAgree();
                            }

                            @Override
                            public void onDenied() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    callback.onClickAgree();
                                } else {
                                    Log.w(TAG, "storage permission denied");
                                    dismissPermissionPopWin();
                                }
                            }
                        })
                        .request());
        popWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Closes the pop-up if one is showing; does nothing otherwise.
     */
    public void dismissPermissionPopWin() {
        if (popWin != null) {
            if (popWin.isShowing()) {
                popWin.dismiss();
            }
            popWin = null;
        }
    }
}
