/*
 * Holds the app's WeChat API handle and starts WeChat login with it. initWx must run before longWx
 * or pay can reach WeChat; until then api is null and login shows the not-installed toast.
 */
package com.dorvalia.weight.util.wxutil;

import android.content.Context;

import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.weight.constants.WXPayConstants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：注册 App 并发起授权，授权结果由 wxapi.WXEntryActivity 收到。
 */
public class WxLogin {

    /**
     * Shared with ActivityCloseAD for sending pay requests; it stays null until initWx runs.
     */
    public static IWXAPI api;

    public static void initWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, WXPayConstants.WX_APP_ID, true);
        api.registerApp(WXPayConstants.WX_APP_ID);
    }

    public static void longWx() {
        // A null api (initWx not yet run) is treated the same as WeChat not being installed.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.showToast("未安装微信，无法登录");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // scope and state come from WxData; the state is returned with WeChat's answer, so the
        // receiver can match it.
        req.scope = WxData.SCOPE;
        req.state = WxData.STATE;
        // Returns at once; the authorization result reaches the app later and asynchronously.
        api.sendReq(req);
    }
}
