package com.dorvalia.common.weight.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Describe : 标签流式布局。Each adapter view is wrapped in a TagView (a TagView returned by the
 * adapter is used as it is); a tap on a TagView calls OnTagClickListener with that TagView.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * Click handling is only attached once a listener is set, so tags without a listener leave
     * touches to the views around them.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            setTagClick(getChildAt(i), i);
        }
    }

    /**
     * 数据变化时重新生成全部标签
     */
    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView;
            if (view instanceof TagView) {
                tagView = (TagView) view;
            } else {
                tagView = new TagView(getContext());
                // The wrapper takes the tag's own (margin) layout params; the tag fills it.
                tagView.setLayoutParams(view.getLayoutParams());
                tagView.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (tagView.getLayoutParams() == null) {
                tagView.setLayoutParams(generateDefaultLayoutParams());
            }
            // A tag the adapter marked selected (on itself or inside) or listed by
            // setSelectedList selects the whole TagView, so isSelected() on the clicked view
            // reports it.
            tagView.setSelected(adapter.getPreCheckedList().contains(i) || hasSelected(tagView));
            addView(tagView);
            if (mOnTagClickListener != null) setTagClick(tagView, i);
        }
        // setSelectedList holds for this render only; later redraws follow the adapter's views.
        adapter.getPreCheckedList().clear();
    }

    private void setTagClick(final View tagView, final int position) {
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            }
        });
    }

    private static boolean hasSelected(View view) {
        if (view.isSelected()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasSelected(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
