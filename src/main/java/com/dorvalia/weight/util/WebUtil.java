/*
 * Opens ActivityWebView with an optional bundle. Any exception while starting it is caught and
 * shown as a toast instead of propagating.
 */
package com.dorvalia.weight.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvalia.common.util.BasicWebUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.view.activity.ActivityWebView;

public class WebUtil extends BasicWebUtil {

    public static void redirect2WebLocal(Context context, Bundle bundle){
        try{
            Intent intent = new Intent();
            intent.setClass(context, ActivityWebView.class);
            // Without a bundle, the activity starts with no extras.
            if(bundle != null)intent.putExtra(Constant.IntentKeys.BUNDLE,
                    bundle);
            context.startActivity(intent);
        }catch(Exception e){
            ToastUtil.showToast(context,"加载失败！");
        }
    }
}
