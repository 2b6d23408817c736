package com.dorvalia.common.view;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Describe : activity栈管理，由BasicApplication的生命周期回调维护
 * (同名于android.app.ActivityManager，注意导入)
 */
public class ActivityManager {

    /**
     * Live activities in order; the last one is the activity most recently created or resumed.
     */
    private static final LinkedList<Activity> activityStack = new LinkedList<>();

    public static void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * A resumed activity moves to the top of the stack.
     */
    public static void setCurrentActivity(Activity activity) {
        addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前显示的activity，没有时返回null
     */
    public static Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.getLast();
    }
}
