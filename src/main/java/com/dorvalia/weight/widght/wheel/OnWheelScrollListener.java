package com.dorvalia.weight.widght.wheel;

/**
 * Told when a WheelView starts scrolling and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
