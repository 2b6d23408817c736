/*
 * Stand-in for com.yanzhenjie.permission.AndPermission of AndPermission 1.x
 * (com.yanzhenjie:permission), covering with(Context).requestCode().permission().callback().start()
 * and hasPermission(). This is a stand-in, not the library: requests really ask the system, by
 * handing over to utilcodex PermissionUtils.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    public static Request with(Context context) {
        return new Request();
    }

    /**
     * True when every permission is granted to the app; asks nothing.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * One permission request, built step by step and sent by start().
     */
    public static class Request {

        private int requestCode;
        private String[] permissions = new String[0];
        private PermissionListener listener;

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the system permission dialog (through PermissionUtils) and reports the result
         * with the request code. onFailed gets every permission that was not granted, the
         * permanently denied ones included.
         */
        public void start() {
            PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    if (listener != null) listener.onSucceed(requestCode, granted);
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    List<String> all = new ArrayList<>(denied);
                    for (String permission : deniedForever) {
                        if (!all.contains(permission)) all.add(permission);
                    }
                    if (listener != null) listener.onFailed(requestCode, all);
                }
            }).request();
        }
    }
}
