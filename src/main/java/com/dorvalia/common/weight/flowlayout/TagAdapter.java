/*
 * Holds a TagFlowLayout's list of tag data and builds each tag's view through getView. The layout
 * registers itself via setOnDataChangedListener, so notifyDataChanged and setSelectedList make it
 * rebuild all tags. Positions passed to setSelectedList are kept in a set that the layout reads
 * during that rebuild.
 */
package com.dorvalia.common.weight.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Describe : TagFlowLayout的数据适配器
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Positions are not checked against getCount, and duplicates collapse into one entry in the
     * set.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();

    public interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Marks these positions selected and re-renders the attached TagFlowLayout (for that render
     * only).
     */
    public void setSelectedList(int... poses) {
        // Clearing first means that a call with no positions marks nothing as preselected.
        mCheckedPosList.clear();
        if (poses != null) {
            for (int pos : poses) {
                mCheckedPosList.add(pos);
            }
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        // A null list counts as empty, so no views are requested for it.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        // Nothing happens before an adapter is attached to a layout.
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
