/*
 * A grid layout manager whose vertical scrolling can be switched off: while the flag set through
 * setmCanVerticalScroll is false, canScrollVertically answers false, and otherwise
 * GridLayoutManager decides. Scrolling starts enabled.
 */
package com.dorvalia.weight.widght;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class ScrollGridLayoutManager extends GridLayoutManager {

    private boolean mCanVerticalScroll = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        if (!mCanVerticalScroll){
           return false;
        }
        return super.canScrollVertically();
    }

    public void setmCanVerticalScroll(boolean mCanVerticalScroll) {
        this.mCanVerticalScroll = mCanVerticalScroll;
    }
}
