/*
 * Shows a mood picker as a swipeable pager with one image page per entry of a typed-array
 * resource, and tracks the chosen mood as a level of -1, 0 or 1. initView builds the pages and a
 * parallel list of their drawable ids in the same order, so pager position i always matches
 * moodResIds index i. setLevel moves the pager to the page for a level, and getMoodRes reads back
 * the resource name of whatever page is showing. Because the pager starts at the first page,
 * construction ends by calling setLevel(1).
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import lib.shared.common.kit.util.Units;

import com.dorvalia.weight.R;
import com.dorvalia.weight.view.adapter.AdapterWeightMoodPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 心情
 */
public class ViewWeightMood extends FrameLayout {

    public Context context;

    public RelativeLayout moodLayout;

    /**
     * Reassigned on every loop pass, so after initView it holds the last page's image.
     */
    public ImageView moodImage;

    public ViewPager moodPager;

    /**
     * 心情等级：-1、0、1
     */
    public int level = 0;

    /**
     * Filled in typed-array order, the same order as the pager pages.
     */
    public List<Integer> moodResIds=new ArrayList<>();

    public ViewWeightMood(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewWeightMood(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(2131427507, this, true);
        moodLayout=view.findViewById(R.id.layout_mood);
        moodPager=view.findViewById(R.id.view_pager);

        //样式
        TypedArray array = getResources().obtainTypedArray(2130837515);
        // A LinkedHashMap keeps insertion order, so the adapter sees pages in array order; each
        // key is a fresh ImageView, so no entry overwrites another.
        LinkedHashMap<ImageView, Integer> moodPages=new LinkedHashMap<>();
        int len = getResources().getIntArray(2130837515).length;
        for (int i = 0; i < len; i++) {
            moodImage = new ImageView(context);
            moodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) context.getResources().getDimension(2131100003), LinearLayout.LayoutParams.WRAP_CONTENT);
            moodImage.setLayoutParams(params);
            moodPages.put(moodImage,array.getResourceId(i, 0));

            moodResIds.add(array.getResourceId(i, 0));
        }
        array.recycle();

        AdapterWeightMoodPager adapterWeightMoodPager=new AdapterWeightMoodPager(context,moodPages );
        moodPager.setAdapter(adapterWeightMoodPager);
        moodPager.setPageTransformer(true, new FadeInFadeOut());

        initDefaultLevel();
    }

    public final void initDefaultLevel() {
        // level starts at 0, so setLevel(0) here would return early; 1 selects the third page.
        setLevel(1);
    }

    public String getMoodRes(){
        // Index comes from the pager position, e.g. page 2 gives the third id in moodResIds.
        return Units.getResName(moodResIds.get(moodPager.getCurrentItem()));
    }

    public void setLevel(int moodLevel) {
        if (level == moodLevel) return;
        // Level -1 maps to page 0 and 1 to page 2; 0 and any other value fall through to page 1.
        switch (moodLevel){
            case -1:
                moodPager.setCurrentItem(0);
                break;
            case 1:
                moodPager.setCurrentItem(2);
                break;
            default:
                moodPager.setCurrentItem(1);
                break;
        }
        this.level = moodLevel;
    }

    /**
     * Fades pages by their offset from center; at 0, at ±1 or beyond, alpha is left unchanged.
     */
    public class FadeInFadeOut implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < 1 && position > 0) {// 正数
                // A page 0.25 to the right gets alpha 0.75.
                view.setAlpha(1 - position);
            } else if (position > -1 && position < 0) {// 负数
                // A page 0.25 to the left also gets 1 - 0.25 = 0.75.
                view.setAlpha(position + 1);
            }
        }
    }
}
