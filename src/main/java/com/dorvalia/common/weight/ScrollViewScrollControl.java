/*
 * ScrollView whose scrolling can be switched off. The isScroll flag gates both touch interception
 * and the view's own touch handling, so when it is false, drags do not scroll and touches stay
 * with the children.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Describe : 可禁止滚动的ScrollView。setScroll(false) stops scrolling until setScroll(true).
 */
public class ScrollViewScrollControl extends ScrollView {

    private boolean isScroll = true;

    public ScrollViewScrollControl(Context context) {
        super(context);
    }

    public ScrollViewScrollControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewScrollControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child under the finger.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false, including on ACTION_DOWN, means the view does not consume the gesture
        // and gets no more of its events.
        return isScroll ? super.onTouchEvent(ev) : false;
    }
}
