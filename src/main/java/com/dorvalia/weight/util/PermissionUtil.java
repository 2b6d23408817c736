/*
 * Shows one-off prompts that explain why permissions are wanted and, on confirmation, start the
 * runtime request. Whether a prompt appears depends on request flags kept in AppConfig. Dismissing
 * a prompt sets its flags whichever button was used, so after a dismissal each method stops
 * prompting while those flags remain set. Prompts need an Activity that is not finishing; with any
 * other context nothing is shown and no flag changes.
 */
package com.dorvalia.weight.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.blankj.utilcode.util.PermissionUtils;
import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.weight.AppConfig;

import java.util.List;

public class PermissionUtil extends BasicPermissionUtil {

    public static String[] locationPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Prompts when location has neither been asked for before nor already been granted, or when
     * phone state has never been asked for. For example, granted location with phone state not yet
     * asked for still prompts.
     */
    public static void showLocationAndPhoneStatePermission(Context context) {
        if ((!AppConfig.hasRequestLocation() && !PermissionUtil.checkPermission(locationPermission))
                || !AppConfig.hasRequestPhoneState()) {

            DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
            dialogCommonNotice.setMsgTxt("为了提高应用稳定性\n建议授权手机状态读取等授权")
                    .setCancelShow(false)
                    .setTitleTxt("提示")
                    .setSureTxt("去授权")
                    .setiCommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            // Confirmation requests the location permissions through a copy of the
                            // static array, passing null as the second argument of getPermission.
                            String[] permissions = new String[locationPermission.length];
                            for (int i = 0; i < locationPermission.length; i++) {
                                permissions[i] = locationPermission[i];
                            }
                            getPermission(permissions,null);
                        }

                        @Override
                        public void onCancelPressed() {

                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
            // Dismissal marks both location and phone state as requested, whether the user
            // confirmed or not.
            dialogCommonNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppConfig.setRequestLocation(true);
                    AppConfig.setRequestPhoneState(true);
                }
            });
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialogCommonNotice.show();
                }
            }
        }
    }

    /**
     * Prompts only while phone state has never been marked as requested. Confirmation starts the
     * READ_PHONE_STATE request through PermissionUtils. Only a grant sets the flag from the
     * callback; a denial does nothing here.
     */
    public static void showPhoneStatePermission(Context context) {
        if (!AppConfig.hasRequestPhoneState()) {
            DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
            dialogCommonNotice.setMsgTxt("为了提高应用稳定性\n建议授权手机状态读取等授权")
                    .setCancelShow(false)
                    .setTitleTxt("提示")
                    .setSureTxt("去授权")
                    .setiCommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE)
                                    .callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(List<String> permissionsGranted) {
                                            AppConfig.setRequestPhoneState(true);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                        }
                                    }).request();
                        }

                        @Override
                        public void onCancelPressed() {

                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
            // Dismissal sets the phone-state flag in any case, so a denied request is not prompted
            // again while the flag stays set.
            dialogCommonNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppConfig.setRequestPhoneState(true);
                }
            });
            if (context instanceof Activity){
                if (!((Activity) context).isFinishing()){
                    dialogCommonNotice.show();
                }
            }
        }
    }
}
