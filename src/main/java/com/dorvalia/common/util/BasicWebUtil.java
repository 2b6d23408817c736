package com.dorvalia.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dorvalia.common.util.sys.BasicSystemUtil;

public class BasicWebUtil {


    /**
     * 用浏览器打开
     *
     * @param context
     * @param url
     */
    public static void redirect2WebExplorer(Context context, String url) {
        // A URL that fails to parse or that has no activity to handle it shows a toast instead of
        // throwing.
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastUtil.showToast(context, "加载失败！");
        }
    }

    /**
     * 跳转评分界面
     */
    public static void jumpMarketRate(Context context) {
        // Opens the market details page for this app's own package.
        String packageName = BasicSystemUtil.getPackageName(context);
        jumpMarketRate(context, packageName);
    }

    /**
     * 跳转评分界面
     */
    public static void jumpMarketRate(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // On MIUI the intent is limited to the com.xiaomi.market package.
        if (BasicSystemUtil.isMIUI()) {
            intent.setPackage("com.xiaomi.market");
        }
        // NEW_TASK lets this start from a non-Activity context. With no market to open it, a toast
        // is shown instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "加载失败！");
        }
    }


    /**
     * 在指定的应用市场中打开应用详情页
     */
    public static boolean jumpMarket(String packageName, String targetPackage,
                                     String marketPkg, Context ctx) {
        // Starts from the launch intent of packageName, then replaces its component and data. Any
        // failure, including a package with no launch intent, returns false.
        try {
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);

            intent.setComponent(new ComponentName(packageName, targetPackage));
            intent.setData(Uri.parse("market://details?id=" + marketPkg));
            ctx.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void loadWeb(String html, WebView webView) {
        // Wraps the fragment in a page where images take the full width, body margins are zero,
        // and long words wrap. pre-wrap keeps the fragment's spaces and line breaks.
        html = "<html><header><style type=\"text/css\"> img {" +
                "width:100%;" +
                "height:auto;" +
                "}body {" +
                "margin-right:0px;" +
                "margin-left:0px;" +
                "margin-top:0px;" +
                "word-wrap:break-word;" +
                "}" +
                "</style></header><body>" +
                "<p style=\"white-space: pre-wrap;\">" + html + "</p>" +
                "</body></html>";

        // Both replacements are plain text and regex swaps on every occurrence. Links become span
        // elements and can no longer be tapped.
        html = html.replaceAll("<img", "<img width='100%'");
        html = html.replaceAll("<a", "<span");
        // A null base URL means relative paths in the HTML are not resolved against any site.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
