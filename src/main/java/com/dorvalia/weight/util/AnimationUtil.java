/*
 * Static view-animation helpers. Each method builds an alpha fade-in, and for the composite ones
 * also a translation, then starts it on the given view. The composite ones combine these in an
 * AnimationSet and start the set on the view.
 */
package com.dorvalia.weight.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 统计列表动画
     */
    public static void statisticListAnimation(View view) {
        // With false, children keep their own interpolators and durations: the fade runs 300 ms
        // and the slide 400 ms.
        AnimationSet animationSet = new AnimationSet(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);//设置动画持续时间
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);

        // Deltas are absolute pixels: Y moves from 200 px below the view's position back to 0,
        // with no X change.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);

        view.startAnimation(animationSet);
    }

    /**
     * This starts the fade right away and also returns it, so callers can add it to a set. A later
     * startAnimation on the same view replaces this standalone run.
     */
    public static AlphaAnimation alphaInAnimation(View view, long duration) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        view.startAnimation(animation);
        return animation;
    }

    /**
     * 日记添加title动画
     */
    public static void diaryAddTitleAnimation(View view) {
        // With true, the set's interpolator is shared by the fade and the slide.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaInAnimation(view, 800));

        // The X offset is the same at both ends, so there is no horizontal motion. For example,
        // left 40 and width 100 give 90 px, while Y drops in from 200 px above.
        TranslateAnimation translateAnimation = new TranslateAnimation(view.getLeft() + view.getWidth() / 2, view.getLeft() + view.getWidth() / 2, -200, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);

        view.startAnimation(animationSet);
    }

    /**
     * 日记添加时间日期动画
     */
    public static void diaryAddDateAnimation(View view, int oldX) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaInAnimation(view, 800));

        // X moves from -200 to oldX plus half the width; for example, oldX 30 and width 120 give
        // -200 to 90. Y stays at 0.
        TranslateAnimation animation = new TranslateAnimation(-200, oldX + view.getWidth() / 2, 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);

        view.startAnimation(animationSet);
    }
}
