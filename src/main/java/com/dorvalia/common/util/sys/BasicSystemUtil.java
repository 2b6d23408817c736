/*
 * Reads package and device information through PackageManager and Build, and opens two external
 * apps by hard-coded package name, showing a toast instead when they are missing. It also converts
 * drawable ids to names and back so a chosen image can be saved as text. Name lookups go through
 * the application context from BasicApplication, and getDrawableResourceIdByName tries the
 * sex-specific variant of a name before the stored name.
 */
package com.dorvalia.common.util.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.util.ToastUtil;

/**
 * Describe : 系统/应用信息工具
 */
public class BasicSystemUtil {

    /**
     * Suffix of the male variant of a mood drawable (e.g. ic_weight_positive_2).
     */
    private static final String MALE_SUFFIX = "_2";

    /**
     * 指定包名应用的版本号，未安装时为0
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flags 0 fetches only the basic package info.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 本应用版本号
     */
    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean isMIUI() {
        // Compares the manufacturer, not the system build, ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否安装了指定应用
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开微信
     */
    public static void openWx(Activity activity) {
        // Null when the package is not installed or has no launcher activity, so the toast covers
        // both.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.showToast(activity, "您需要安装微信客户端");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 打开微博发送文字
     */
    public static void openSendWeibo(Activity activity, String text) {
        // Checked first because starting an intent that no installed app can handle throws
        // ActivityNotFoundException.
        if (!isAppAvailable(activity, "com.sina.weibo")) {
            ToastUtil.showToast(activity, "您需要安装微博客户端");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits ACTION_SEND to that one app instead of showing a chooser.
        intent.setPackage("com.sina.weibo");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    /**
     * drawable资源id转资源名（用于持久化），无此资源时为null
     */
    public static String getDrawableResourceNameById(int resId) {
        try {
            // Only the entry name is kept, e.g. "ic_weight_positive" for
            // R.drawable.ic_weight_positive, without package or type, which getDrawableId supplies
            // again.
            return BasicApplication.getContext().getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * 资源名转drawable资源id。Mood drawables come in a female form (name) and a male form
     * (name + "_2"); the stored name is switched to the form of the current sex (1 = male) when that
     * drawable exists, otherwise the stored name is used as it is. Unknown names give 0.
     */
    public static int getDrawableResourceIdByName(String name, int sex) {
        String variant;
        // For sex 1, "ic_weight_positive" becomes "ic_weight_positive_2"; for any other value
        // "ic_weight_positive_2" becomes "ic_weight_positive".
        if (sex == 1) {
            variant = name.endsWith(MALE_SUFFIX) ? name : name + MALE_SUFFIX;
        } else {
            variant = name.endsWith(MALE_SUFFIX) ? name.substring(0, name.length() - MALE_SUFFIX.length()) : name;
        }
        int id = getDrawableId(variant);
        // If the variant drawable is absent, e.g. there is no "_2" form, the stored name is tried,
        // and 0 comes back only when neither exists.
        return id != 0 ? id : getDrawableId(name);
    }

    private static int getDrawableId(String name) {
        Context context = BasicApplication.getContext();
        // getIdentifier gives 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
