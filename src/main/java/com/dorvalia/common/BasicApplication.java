/*
 * Keeps the application context and the screen size in static fields as soon as the application is
 * created, so code without a Context of its own can read them through the static getters. It also
 * registers activity lifecycle callbacks that feed ActivityManager: creation pushes an activity,
 * resuming moves it to the top and destruction removes it. This lets
 * ActivityManager.currentActivity follow the page on screen.
 */
package com.dorvalia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dorvalia.common.view.ActivityManager;

/**
 * Describe : Application基类，保存全局context与屏幕尺寸，并跟踪当前activity
 */
public class BasicApplication extends Application {

    /**
     * Static and written only in onCreate, so it is null until then and callers such as
     * SharedPreferenceUtil must not run earlier.
     */
    private static Context context;
    /**
     * Read once at startup, so the pair keeps the orientation the app started in and is not
     * updated on rotation; both are 0 before onCreate.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * The context and the screen size are stored first, so classes that read them in static
     * initialisers (e.g. WheelUtil) see them from the subclass's onCreate on.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManager.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.removeActivity(activity);
            }
        });
    }

    /**
     * 全局application context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight() {
        return screenHeight;
    }
}
