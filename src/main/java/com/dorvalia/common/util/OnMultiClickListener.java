package com.dorvalia.common.util;

import android.view.View;

/**
 * Describe : 防止重复点击的点击监听，间隔内的再次点击被忽略
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Per listener, so taps on different views are not blocked by each other.
     */
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
