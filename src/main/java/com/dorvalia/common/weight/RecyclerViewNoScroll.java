/*
 * RecyclerView that measures to the height of all its content and turns off nested scrolling, so
 * an enclosing scrolling parent does all the scrolling.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Describe : 不自己滚动的RecyclerView，按全部内容高度测量，用于嵌套在可滚动的父布局中
 */
public class RecyclerViewNoScroll extends RecyclerView {

    public RecyclerViewNoScroll(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public RecyclerViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public RecyclerViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec is replaced with AT_MOST and a huge size, so every item is laid out.
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec holds beside its mode
        // bits.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
