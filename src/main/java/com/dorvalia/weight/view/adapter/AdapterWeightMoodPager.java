/*
 * Shows a fixed set of image views as ViewPager pages, each paired with an image resource. The
 * constructor splits the map into two parallel lists that share indexes. instantiateItem loads the
 * paired resource into the view and attaches it to the container, and destroyItem detaches the
 * same view again. toRealPosition maps a pager position onto a list index.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorvalia.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdapterWeightMoodPager extends PagerAdapter {

    private Context context;

    /**
     * viewList and resList are parallel: index i of one pairs with index i of the other, in the
     * map's insertion order, which the LinkedHashMap preserves.
     */
    private List<ImageView> viewList = new ArrayList<>();
    private List<Integer> resList = new ArrayList<>();

    public AdapterWeightMoodPager(Context context, LinkedHashMap<ImageView, Integer> viewMap) {
        this.context = context;
        this.viewList.clear();
        this.resList.clear();
        for (Map.Entry<ImageView, Integer> entry : viewMap.entrySet()) {
            this.viewList.add(entry.getKey());
            this.resList.add(entry.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the ImageView itself, because instantiateItem returns the view it adds,
        // so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position % viewList.size());
        ImageLoader.load(resList.get(position), viewList.get(position));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The views are built once and reused, so destroying a page only detaches the pre-built
        // view at the wrapped index.
        int newPos = position % viewList.size();
        container.removeView(viewList.get(newPos));
    }

    int toRealPosition(int position) {
        int realCount = getRealCount();
        // With no views, returning 0 avoids a modulo by zero.
        if (realCount == 0) {
            return 0;
        } else {
            // Shifts positions back by one and wraps them; for realCount 3, position 0 gives -1 %
            // 3 = -1, corrected below to 2, position 1 gives 0, and position 4 gives 0.
            int realPosition = (position - 1) % realCount;
            if (realPosition < 0) {
                realPosition += realCount;
            }
            return realPosition;
        }
    }

    public int getRealCount() {
        return viewList.size();
    }

}
