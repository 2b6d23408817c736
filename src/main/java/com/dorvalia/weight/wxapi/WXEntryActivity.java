/*
 * Turns the answer to a WeChat login request into a stored user. onCreate and onNewIntent both
 * pass the launching intent to the SDK's IWXAPI, which calls back onReq or onResp on this handler.
 * An intent the SDK cannot handle, any request, and any response that is not an authorization
 * close the activity at once. An accepted authorization code goes to login, which signs a sorted
 * parameter map with the current time, posts it through VipService and, on the main thread, stores
 * the returned customer id in VipManager before closing.
 */
package com.dorvalia.weight.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dotools.dtcommon.encryption.EncryptionUtil;
import com.dorvalia.weight.R;
import com.dorvalia.weight.constants.WXPayConstants;
import com.dorvalia.weight.http.HttpManager;
import com.dorvalia.weight.http.response.WXLoginResp;
import com.dorvalia.weight.http.service.VipService;
import com.dorvalia.weight.util.vip.VipManager;
import com.dorvalia.weight.util.wxutil.UIUtils;
import com.dorvalia.weight.util.wxutil.WxData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat starts this activity with the answer to WxLogin.longWx. The authorization code is sent
 * to the order server (LoginByWX), the user id it returns is stored, the VIP time is queried,
 * and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.initContext(getApplicationContext());
        // The false argument turns off the SDK's signature check; handleIntent returns false for
        // an intent that carries no SDK message, and the activity then has nothing to do.
        mApi = WXAPIFactory.createWXAPI(this, WXPayConstants.WX_APP_ID, false);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one the
        // activity was created with.
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from the WeChat side are not served here, only closed.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization answers are handled here; payment results arrive in
        // WXPayEntryActivity.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        // The state must come back as it was sent; any other answer is not ours.
        if (authResp.errCode != BaseResp.ErrCode.ERR_OK || !WxData.STATE.equals(authResp.state)) {
            // Only a user cancel gets its own text; every other failure, including an ERR_OK
            // answer whose state does not match, shows the generic failure text.
            UIUtils.runOnUIToast(getString(authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? R.string.vip_login_cancel : R.string.vip_login_failed));
            finish();
            return;
        }
        login(authResp.code);
    }

    /**
     * Closes the activity once the server has answered, so the screen below sees the stored user.
     */
    private void login(String code) {
        // The same millisecond value goes into the signature and into appTime, so the server can
        // rebuild the sign from the sent time; the two must stay equal.
        long time = System.currentTimeMillis();
        String sign = new EncryptionUtil().getSign(time, "YOUR_APP_SECRET", "YOUR_APP_ID");
        // TreeMap iterates its keys in sorted order, so the parameters are always handed on in the
        // same alphabetical order.
        Map<String, String> map = new TreeMap<>();
        map.put("appId", "YOUR_APP_ID");
        map.put("applicationId", WXPayConstants.APPLICATION_ID);
        map.put("code", code);
        map.put("appTime", String.valueOf(time));
        map.put("appSign", sign);
        // observeOn moves the callbacks to the main thread, so finish and the VipManager calls run
        // on the UI thread.
        HttpManager.getInstance().getRetrofit().create(VipService.class).queryLoginByWX(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXLoginResp>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull WXLoginResp wxLoginResp) {
                        Log.d(TAG, "onNext: " + wxLoginResp);
                        // A missing data or userDo gives null, which TextUtils.isEmpty treats like
                        // an empty id, so both count as a failed login.
                        String userId = wxLoginResp.getData() == null || wxLoginResp.getData().getUserDo() == null
                                ? null : wxLoginResp.getData().getUserDo().getCustomerId();
                        if (TextUtils.isEmpty(userId)) {
                            UIUtils.runOnUIToast(getString(R.string.vip_login_failed));
                        } else {
                            VipManager.getInstance().setLogin(userId);
                            VipManager.getInstance().queryVipStatus(null);
                            UIUtils.runOnUIToast(getString(R.string.vip_login_ok));
                        }
                        // Both branches close the activity after their toast has been queued.
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and parse failures end here; only the message is logged and the
                        // user sees the generic failure text.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        UIUtils.runOnUIToast(getString(R.string.vip_login_failed));
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
