/*
 * Initializes third-party SDKs in a fixed order: first analytics, with the key and channel from
 * ChannelMgr, then TTManagerHolder with Constant.TT_APP_ID and two fixed flags, then WxLogin.
 */
package com.dorvalia.weight.util;

import android.content.Context;
import android.util.Log;

import com.dotools.dtcommon.utils.ChannelMgr;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.util.wxutil.WxLogin;

public class Utils {

    public static void init3rdSdk(Context context){
        Log.e("init3rdSdk","init3rdSdk");
        UMPostUtils.INSTANCE.init(context, ChannelMgr.getUmengKey(context),ChannelMgr.getUmengChannel(context));
        TTManagerHolder.init(context,Constant.TT_APP_ID,true,false);
        WxLogin.initWx(context);
    }
}
