// Stand-in for com.dotools.dtcommon.utils.ChannelMgr, the vendor's Umeng key and channel reader,
// which no public registry serves. It reads the application's manifest meta-data.
package com.dotools.dtcommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Umeng settings from the application meta-data UMENG_APPKEY and UMENG_CHANNEL. Never null.
 */
public class ChannelMgr {

    /**
     * The Umeng app key, or "" when the manifest has none.
     */
    public static String getUmengKey(Context context) {
        return getMetaData(context, "UMENG_APPKEY", "");
    }

    /**
     * The distribution channel, or "default" when the manifest has none.
     */
    public static String getUmengChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL", "default");
    }

    @SuppressWarnings("deprecation")
    private static String getMetaData(Context context, String name, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A value that looks like a number is stored as one, so it is turned back into text.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
