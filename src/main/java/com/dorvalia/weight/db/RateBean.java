/*
 * Holds a long rating time and an int click type, both set by the constructor and changed only
 * through plain getters and setters.
 */
package com.dorvalia.weight.db;

/**
 * @desc: 记录好评与差评
 */
public class RateBean {

    public RateBean(long lastRateTime, int clickType) {
        this.lastRateTime = lastRateTime;
        this.clickType = clickType;
    }

    private long lastRateTime;
    private int clickType;

    public long getLastRateTime() {
        return lastRateTime;
    }

    public void setLastRateTime(long lastRateTime) {
        this.lastRateTime = lastRateTime;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
