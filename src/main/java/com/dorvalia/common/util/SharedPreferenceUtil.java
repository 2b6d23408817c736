/*
 * Stores and reads single values in one private preferences file through the application context,
 * choosing the typed setter or getter from the runtime type of the value or the default.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvalia.common.BasicApplication;

/**
 * Describe : SharedPreferences存取，类型由value(或默认值)的类型决定：
 * String、Integer、Boolean、Float、Long，其它类型按toString()存为String
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "share_data";

    /**
     * Needs BasicApplication.onCreate to have run, since the context used here is set there.
     */
    private static SharedPreferences getSp() {
        return BasicApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value works like removing the key; other types such as Double are saved as
            // text, e.g. 1.5 as "1.5", and must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultObject when the key is absent. A null default reads a
     * String.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        // The default must have the same type as the stored value, since a typed getter on a key
        // holding another type throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
