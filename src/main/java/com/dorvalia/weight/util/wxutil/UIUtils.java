/*
 * Holds one static Context, set by initContext, which runOnUIToast needs before it can show a
 * short toast.
 */
package com.dorvalia.weight.util.wxutil;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {

    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    public static void runOnUIToast(String errMsg) {
        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
    }


}
