// Stand-in for com.dotools.toutiaolibrary.TTManagerHolder, the vendor's wrapper of the Toutiao
// (Pangle) ad SDK, which no public registry serves. This stand-in loads no SDK and serves no ads.
package com.dotools.toutiaolibrary;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the ad SDK's start-up state.
 */
public class TTManagerHolder {
    private static final String TAG = "TTManagerHolder";

    private static boolean isSdkReady = false;

    public static void init(Context context, String appId, boolean useTextureView, boolean debug) {
        Log.d(TAG, "init " + appId + ": no ad SDK in this build");
        isSdkReady = true;
    }

    /**
     * True once init (or start) has run.
     */
    public static boolean getIsSdkReady() {
        return isSdkReady;
    }

    public static void start() {
        isSdkReady = true;
    }
}
