/*
 * Reports the language code of the configuration that the app's resources are shown in.
 */
package com.dorvalia.weight.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's resources are shown in.
 */
public class LanguageUtils {

    public static String getLocalLanguage(Context context) {
        // Reads the locale of the resources' configuration, which can differ from the device's
        // system setting when the app overrides it.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static boolean isZh(Context context) {
        // Compares the language part only, so both zh_CN and zh_TW count as Chinese.
        return "zh".equals(getLocalLanguage(context));
    }
}
