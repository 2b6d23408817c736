package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Describe : 图标 + 文字的tab/按钮。The icon and text are child views declared inside it in the
 * layout (e.g. an ImageView and a TextView with selectors); the selected state reaches them
 * through setSelected.
 */
public class MainTabBtn extends CustomerFrameLayout {

    public MainTabBtn(Context context) {
        super(context);
    }

    public MainTabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
