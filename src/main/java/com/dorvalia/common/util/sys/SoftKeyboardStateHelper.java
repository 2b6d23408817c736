/*
 * Detects the soft keyboard on every global layout by comparing the root view's height with the
 * bottom of the window's visible frame. It tells the registered listeners only when the open or
 * closed state flips. Listening starts in the constructor.
 */
package com.dorvalia.common.util.sys;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Describe : 监听软键盘的弹出与收起（根据可见区域高度变化判断）
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already shown reports opened on the first layout pass.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The keyboard counts as open when it hides more than a quarter of the window. An empty
     * visible frame (window not attached yet) is ignored.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        if (r.isEmpty()) return;
        int rootHeight = activityRootView.getRootView().getHeight();
        // Example: a root of 2000 px and a visible bottom of 1200 give 800 px, above 500, so
        // listeners get opened with 800; exactly 500 changes nothing in either direction.
        int heightDiff = rootHeight - r.bottom;
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < rootHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
