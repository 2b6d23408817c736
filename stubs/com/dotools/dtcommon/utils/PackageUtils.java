// Stand-in for com.dotools.dtcommon.utils.PackageUtils, the vendor's package-info helper, which no
// public registry serves. It reads the PackageManager.
package com.dotools.dtcommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Channel and version of an installed package.
 */
public class PackageUtils {

    /**
     * The distribution channel from the manifest, "default" when unset. Never null.
     */
    public static String getUmengChannel(Context context) {
        return ChannelMgr.getUmengChannel(context);
    }

    /**
     * This app's versionCode, or 0 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The versionName of packageName, or "" when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
