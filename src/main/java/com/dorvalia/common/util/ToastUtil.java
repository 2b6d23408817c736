package com.dorvalia.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Describe : Toast工具
 */
public class ToastUtil {

    private static Context appContext;

    /**
     * Keeps the application context for showToast(String).
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the context given to init().
     */
    public static void showToast(String msg) {
        showToast(appContext, msg);
    }
}
