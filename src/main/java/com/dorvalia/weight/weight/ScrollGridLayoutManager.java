/*
 * A grid layout manager whose vertical scrolling can be switched off with setScrollEnabled,
 * without changing anything else the base class does.
 */
package com.dorvalia.weight.weight;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可禁止滑动的RecyclerView Manager
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public boolean scrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // False blocks vertical scrolling; true leaves the decision to the base orientation check.
        return scrollEnabled && super.canScrollVertically();
    }
}
