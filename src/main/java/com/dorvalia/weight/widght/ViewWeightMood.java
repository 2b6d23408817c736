/*
 * Shows a swipeable mood picture picked by a weight level. init loads a set of drawable resources
 * chosen by the user's sex and makes one ImageView per resource. It hands them to a ViewPager with
 * a fading page transformer. setLevel maps a level of -1, 1 or anything else to page 0, 2 or 1,
 * and getMoodRes returns the resource name of the page now shown. moodResList keeps the resource
 * ids in page order, so the pager index looks them up directly.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.view.adapter.AdapterWeightMoodPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ViewWeightMood extends FrameLayout {

    private Context context;
    private RelativeLayout rlAll;
    private ImageView ivMood;
    private ViewPager vpMood;
    private AdapterWeightMoodPager moodPager;
    /**
     * Last level passed to setLevel; it starts at 0, so the first setLevel(1) always moves the
     * pager.
     */
    private int lastLevel = 0;
    /**
     * Drawable resource ids in the same order as the pager pages.
     */
    private List<Integer> moodResList = new ArrayList<>();

    public ViewWeightMood(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewWeightMood(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_weight, this, true);
        rlAll = view.findViewById(R.id.rlAll);
        vpMood = view.findViewById(R.id.vpMood);

        UserBean userBean = AppConfig.getUser();
        // Sex 1 selects the weight_mood_2 array, and any other value the weight_mood array.
        TypedArray moodTypeArray = getResources().obtainTypedArray(userBean.getSex() == 1 ? R.array.weight_mood_2 : R.array.weight_mood);
        LinkedHashMap<ImageView, Integer> moodRes = new LinkedHashMap<>();
        // The int array is read only for its length; the ids themselves come from the TypedArray.
        int[] moodArray = getResources().getIntArray(userBean.getSex() == 1 ? R.array.weight_mood_2 : R.array.weight_mood);
        for (int i = 0; i < moodArray.length; i++) {
            // After the loop, ivMood points at the last ImageView created here.
            ivMood = new ImageView(context);
            ivMood.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.x300), LinearLayout.LayoutParams.WRAP_CONTENT);
            ivMood.setLayoutParams(params);
            // The LinkedHashMap keeps insertion order, so map order, moodResList order and page
            // order match. getResourceId yields 0 for an entry that is not a resource.
            moodRes.put(ivMood,  moodTypeArray.getResourceId(i, 0));
            moodResList.add(moodTypeArray.getResourceId(i, 0));
        }
        // The TypedArray is recycled once all ids have been read.
        moodTypeArray.recycle();

        moodPager = new AdapterWeightMoodPager(context, moodRes);
        vpMood.setAdapter(moodPager);
        vpMood.setPageTransformer(true, new FadeInFadeOut());

        // Level 1 puts the pager on its third page.
        setDefaultImage();
    }

    private void setDefaultImage() {
        setLevel(1);
    }

    private void insertImage(Drawable drawable) {
        if (ivMood != null) {
            final AnimationSet rightOut = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.right_out);
            ivMood.startAnimation(rightOut);
            rightOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlAll.removeView(ivMood);
                    ivMood = new ImageView(context);
                    ivMood.setScaleType(ImageView.ScaleType.FIT_START);
                    ivMood.setImageDrawable(drawable);
                    rlAll.addView(ivMood);
                    AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.right_in);
                    ivMood.startAnimation(animationSet);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMood.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.width = (int) getResources().getDimension(R.dimen.x300);
                    ivMood.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void setLevel(int level) {
        // Repeating the current level does nothing, so the pager keeps whatever page the user has
        // swiped to.
        if (lastLevel == level) {
            return;
        }
        switch (level) {
            // -1 selects page 0, 1 selects page 2, and every other level page 1.
            case -1:
                vpMood.setCurrentItem(0);
                break;
            case 1:
                vpMood.setCurrentItem(2);
                break;
            default:
                vpMood.setCurrentItem(1);
                break;
        }
        lastLevel = level;
    }

    public String getMoodRes(){
        // Looks up the id of the shown page in moodResList and returns its resource name.
        return BasicSystemUtil.getDrawableResourceNameById(moodResList.get(vpMood.getCurrentItem()));
    }

    /**
     * position is the page's offset from the centre in page widths. Inside (-1, 1), alpha is 1
     * minus its absolute value, so a page at 0.25 or -0.25 shows at 0.75. Pages at exactly 0, or
     * at ±1 and beyond, keep whatever alpha they had.
     */
    public class FadeInFadeOut implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // 页面随偏移量渐隐渐显
            if (position < 1 && position > 0) {
                page.setAlpha(1 - position);
            }
            else if (position > -1 && position < 0) {
                page.setAlpha(1 + position);
            }
        }
    }
}
