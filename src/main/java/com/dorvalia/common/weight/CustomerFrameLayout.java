/*
 * Frame layout used as a tab container that stores a fragment class and a fragment instance for
 * its tab. The accessors only store these values and never create anything. The caller must build
 * the fragment from mClass and hand it back with setmFragment, and a tab whose fragment was never
 * set returns null from getmFragment.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Describe : tab容器，保存该tab对应的fragment类及实例（fragment首次显示时创建）。
 * setSelected is passed on to all children by ViewGroup, so child selectors follow the tab.
 */
public class CustomerFrameLayout extends FrameLayout {

    private Fragment mFragment;
    private Class<?> mClass;

    public CustomerFrameLayout(Context context) {
        super(context);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    public Class<?> getmClass() {
        return mClass;
    }

    public void setmClass(Class<?> mClass) {
        this.mClass = mClass;
    }
}
