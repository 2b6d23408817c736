/*
 * Sends analytics events through UMPostUtils under the event names pages_num and function_num.
 * getInstance returns one shared object but clears the static map and replaces the static context
 * on every call, so events use the context from the latest getInstance call. The key-value methods
 * reuse that single map and clear it before each event.
 */
package com.dorvalia.weight.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dotools.umlibrary.UMPostUtils;

import java.util.HashMap;

public class UMUtil {
    private static HashMap<String,String> map = new HashMap<>();
    private static Context context;
    private static UMUtil um;

    public synchronized static UMUtil getInstance(Context con){
        map.clear();
        context = con;
        if(um == null) um = new UMUtil();
        return um;
    }

    public void pageAction(String key,String value){
        map.clear();
        map.put(key,value);
        UMPostUtils.INSTANCE.onEventMap(context, "pages_num",map);
    }

    public void functionAction(String key,String value){
        map.clear();
        map.put(key,value);
        UMPostUtils.INSTANCE.onEventMap(context, "function_num",map);
    }

    /**
     * Sends the caller's own map as it is; the shared map is not touched.
     */
    public void functionAction(HashMap<String,String> hashMap){
        UMPostUtils.INSTANCE.onEventMap(context, "function_num",hashMap);
    }

    /**
     * An Integer meta-data value is read as an int and turned into text. A missing key, any other
     * type, or any exception (including absent meta-data) gives an empty string.
     */
    public static String getUmengChannel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get("UMENG_CHANNEL");
            if (object instanceof Integer) {
                return "" + appInfo.metaData.getInt("UMENG_CHANNEL");
            } else if(object instanceof String) {
                return appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
