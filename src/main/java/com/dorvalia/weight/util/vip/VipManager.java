/*
 * Stores the login user id and a VIP flag in two SPUtils stores and refreshes the flag from the
 * server. queryVipStatus signs a request with the current time and the id stored by setLogin.
 * Then, on the main thread, it sets the flag from the returned expiry and hands that expiry, in
 * milliseconds, to an optional callback.
 */
package com.dorvalia.weight.util.vip;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.dotools.dtcommon.encryption.EncryptionUtil;
import com.dorvalia.weight.http.HttpManager;
import com.dorvalia.weight.http.response.WXLoginResp;
import com.dorvalia.weight.http.service.VipService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.TreeMap;

public final class VipManager {
    /**
     * Volatile so a thread that skips the lock never sees a partly built instance.
     */
    private static volatile VipManager INSTANCE;
    private VipManager() {

    }

    public static VipManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VipManager.class) {
                // The second null check inside the lock keeps two racing threads from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new VipManager();
                }
            }
        }
        return INSTANCE;
    }

    private static final String TAG = "VipManager";
    private static final String SP_WX_USERID_ = "SP_WX_USERID_";
    private static final String KEY_WX_USERID = "KEY_WX_USERID";

    public String hasLgin() {
        return SPUtils.getInstance(SP_WX_USERID_).getString(KEY_WX_USERID);
    }

    public void setLogin(String token) {
        SPUtils.getInstance(SP_WX_USERID_).put(KEY_WX_USERID, token);
    }

    private static final String SP_VIP = "SP_VIP";
    private static final String KEY_VIP = "KEY_VIP";

    /**
     * Defaults to false until setVip has written the flag.
     */
    public boolean hasVip() {
        return SPUtils.getInstance(SP_VIP).getBoolean(KEY_VIP ,false);
    }

    public void setVip(boolean vip) {
        SPUtils.getInstance(SP_VIP).put(KEY_VIP, vip);
    }



    public void queryVipStatus(VipExpireCallback callback) {
        // The same timestamp goes into both the sign and appTime, so both describe one moment.
        long time = System.currentTimeMillis();
        String sign = new EncryptionUtil().getSign(time, "YOUR_APP_SECRET", "YOUR_APP_ID");
        // TreeMap keeps the parameters sorted by key: appId, appSign, appTime, userId.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", VipManager.getInstance().hasLgin());
        map.put("appId", "YOUR_APP_ID");
        map.put("appTime", String.valueOf(time));
        map.put("appSign", sign);
        Observable<WXLoginResp> observable = HttpManager.getInstance().getRetrofit().create(VipService.class).queryWXVipTime(map);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WXLoginResp>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WXLoginResp wxLoginResp) {
                Log.d(TAG, "onNext: " + wxLoginResp);
                // The server gives expiry times in seconds (as recoveryOrder's memberExpireTime,
                // ActivityVipResume); the callback gets milliseconds.
                if (wxLoginResp.getData().getUserDo().getCustomerMemberExpireTime() != null
                        && wxLoginResp.getData().getUserDo().getCustomerMemberExpireTime() * 1000L > System.currentTimeMillis()) {
                    // E.g. an expiry of 2000 s becomes 2000000 ms and counts only if it exceeds
                    // System.currentTimeMillis().
                    VipManager.getInstance().setVip(true);
                    if (callback != null) {
                        callback.onResult(wxLoginResp.getData().getUserDo().getCustomerMemberExpireTime() * 1000L);
                    }
                } else {
                    // A null or past expiry clears the flag, and the callback is not called.
                    VipManager.getInstance().setVip(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only logs; the stored VIP flag keeps its previous value.
                Log.d(TAG, "onError:  " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Receives the expiry as epoch milliseconds, only when membership is still active.
     */
    public interface VipExpireCallback{
        void onResult(long VipExpireTime);
    }
}
