/*
 * Receives payment results from the WeChat SDK. The launching intent goes through
 * IWXAPI.handleIntent in onCreate and onNewIntent, and the SDK calls back onReq or onResp. A pay
 * response is republished on the default EventBus as an EventWxPay carrying only its errCode.
 * Nothing is shown here, so the subscriber alone decides what the code means.
 */
package com.dorvalia.weight.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvalia.weight.constants.WXPayConstants;
import com.dorvalia.weight.event.EventWxPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this activity with the result of a payment. The result goes on the EventBus as
 * EventWxPay (ActivityCloseAD takes it) and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, WXPayConstants.WX_APP_ID, false);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types produce no event, but the activity still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventWxPay(resp.errCode));
        }
        finish();
    }
}
