/*
 * FrameLayout that wraps one tag in a TagFlowLayout; as a ViewGroup it passes setSelected on to
 * the tag inside.
 */
package com.dorvalia.common.weight.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Describe : TagFlowLayout中包裹每个标签view的容器；setSelected传递给其中的标签view
 */
public class TagView extends FrameLayout {

    public TagView(Context context) {
        super(context);
    }
}
