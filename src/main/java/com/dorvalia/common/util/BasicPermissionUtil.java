/*
 * Wraps the AndPermission library to request or check Android runtime permissions. It offers
 * ready-made permission groups. getPermission starts a request against the application context and
 * forwards the outcome to an IPermission callback. checkPermission only queries the current grant
 * state.
 */
package com.dorvalia.common.util;

import android.Manifest;

import com.dorvalia.common.BasicApplication;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class BasicPermissionUtil {

    // 录音权限
    public static String[] recordPermission = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 相机权限
    public static String[] cameraPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    // 存储卡权限
    public static String[] cardPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Every request uses the same request code, 100. The outcome is told apart by the listener
     * created per call, not by that code. Any exception while building or starting the request is
     * swallowed, and then neither callback runs.
     */
    public static void getPermission(String[] permission, final IPermission iPermission) {
        try {
            AndPermission.with(BasicApplication.getContext())
                    .requestCode(100)
                    .permission(permission)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // A null callback is allowed; the result is then ignored.
                            if (iPermission != null)
                                iPermission.onSuccess();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // 申请权限失败 或 权限失败

                            if (iPermission != null)
                                iPermission.onFail(deniedPermissions);
                        }
                    })
                    .start();
        } catch (Exception e) {

        }
    }

    /**
     * 检查权限（不申请权限）
     */
    public static boolean checkPermission(String[] permission) {
        // Shows no prompt. It returns whether the application context already holds the given
        // permissions.
        return AndPermission.hasPermission(BasicApplication.getContext(), permission);
    }


    /**
     * 权限回调
     */
    public interface IPermission {
        void onSuccess();

        /**
         * Receives the denied list exactly as AndPermission reports it.
         */
        void onFail(List<String> deniedPermissions);
    }
}
