package com.dorvalia.common.util;

import android.util.Log;

import com.dorvalia.common.BasicConfig;

/**
 * Describe : 日志工具
 */
public class LogUtil {

    /**
     * One-argument form logs under BasicConfig.APP_TAG.
     */
    public static void e(String msg) {
        e(BasicConfig.APP_TAG, msg);
    }

    /**
     * String.valueOf keeps a null message from failing inside android.util.Log.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
