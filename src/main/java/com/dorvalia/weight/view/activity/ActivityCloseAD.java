/*
 * Lists VIP prices, buys one through WeChat pay, shows the VIP state and opens the restore screen.
 * onCreate registers with EventBus and loads prices once; each price row calls buy, which opens
 * the login dialog or places a signed order, and pay then hands the order to WeChat. WeChat's
 * answer comes back as EventWxPay: success sets mShowPaySuccess and shows the dialog at once if
 * this screen is resumed, otherwise on the next onResume, which also refreshes the VIP text.
 */
package com.dorvalia.weight.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dotools.dtcommon.encryption.EncryptionUtil;
import com.dorvalia.weight.R;
import com.dorvalia.weight.constants.WXPayConstants;
import com.dorvalia.weight.event.EventWxPay;
import com.dorvalia.weight.http.HttpManager;
import com.dorvalia.weight.http.response.VipPreOrderResp;
import com.dorvalia.weight.http.response.VipPriceListResp;
import com.dorvalia.weight.http.service.VipService;
import com.dorvalia.weight.util.vip.VipManager;
import com.dorvalia.weight.util.wxutil.WxLogin;
import com.dorvalia.weight.view.dialog.VipSuccessDialog;
import com.dorvalia.weight.view.dialog.VipWxLoginDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 去除广告：lists the prices, buys one through WeChat pay (after WeChat login), shows whether the
 * user is VIP and until when, and leads to the restore screen. The VIP flag itself is only
 * written from server answers (VipManager.queryVipStatus).
 */
public class ActivityCloseAD extends AppCompatActivity {

    private static final String TAG = "ActivityCloseAD";
    private ImageView mIvBack;
    private TextView mTvVipStatus;
    private TextView mTvPricesState;
    private LinearLayout mLlPrices;
    private TextView mTvResume;
    /**
     * Set when WeChat reported a payment while this screen was not in front; the success dialog
     * is shown on the next onResume.
     */
    private boolean mShowPaySuccess;

    /**
     * Starts the screen with no extras; nothing here reads intent data.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActivityCloseAD.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_ad);
        initViews();
        // Registered for the whole lifetime rather than only while resumed, so a payment result
        // arriving while WeChat is in front still reaches onEvent and sets the flag.
        EventBus.getDefault().register(this);
        // Called only here, so returning from WeChat or the restore screen does not reload the
        // prices.
        loadPrices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a success reported while the screen was paused; showPaySuccess clears the flag,
        // so the dialog appears once.
        if (mShowPaySuccess) {
            showPaySuccess();
        }
        // Runs on every resume, so the status also updates after coming back from payment or
        // restore.
        refreshVip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate; leaving it out would keep a destroyed
        // activity subscribed to events.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        mIvBack = findViewById(R.id.iv_acad_back);
        mTvVipStatus = findViewById(R.id.tv_acad_vip_status);
        mTvPricesState = findViewById(R.id.tv_acad_prices_state);
        mLlPrices = findViewById(R.id.ll_acad_prices);
        mTvResume = findViewById(R.id.tv_acad_resume);

        // Enlarges the back icon's touch area by 20dp on each side without changing its layout.
        ClickUtils.expandClickArea(mIvBack, SizeUtils.dp2px(20));
        // applySingleDebouncing ignores repeated taps within a short window, so a double tap does
        // not finish or open the screen twice.
        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            finish();
        });
        ClickUtils.applySingleDebouncing(mTvResume, v -> {
            ActivityVipResume.actionStart(this);
        });
    }

    /**
     * Shows the local VIP flag, then asks the server (when a user is logged in); the answer
     * rewrites the flag and, while VIP, brings the expiry date.
     */
    private void refreshVip() {
        // The local flag is shown first so that text appears before the server answers.
        mTvVipStatus.setText(VipManager.getInstance().hasVip() ? R.string.vip_status_on : R.string.vip_status_none);
        // hasLgin returns the user id; an empty or null id means no one is logged in, so the
        // server query is skipped.
        if (TextUtils.isEmpty(VipManager.getInstance().hasLgin())) return;
        // The callback receives the expiry in milliseconds; a value such as 1735689600000 is shown
        // as its yyyy-MM-dd day in the device's time zone.
        VipManager.getInstance().queryVipStatus(expireTime -> mTvVipStatus.setText(
                getString(R.string.vip_status_until, TimeUtils.millis2String(expireTime, "yyyy-MM-dd"))));
    }

    /**
     * The price service is signed with its own id and key (WXPayConstants.APP_PRICE_ID/KEY).
     */
    private void loadPrices() {
        mTvPricesState.setVisibility(View.VISIBLE);
        mTvPricesState.setText(R.string.vip_prices_loading);
        // The same time value goes into both the sign and appTime, so the server can check the
        // sign against the time it receives.
        long time = System.currentTimeMillis();
        String sign = new EncryptionUtil().getSign(time, WXPayConstants.APP_PRICE_KEY, WXPayConstants.APP_PRICE_ID);
        // A TreeMap keeps the parameters sorted by key in case-sensitive order: appId, appSign,
        // appTime, applicationId.
        Map<String, String> map = new TreeMap<>();
        map.put("appId", WXPayConstants.APP_PRICE_ID);
        map.put("applicationId", WXPayConstants.APPLICATION_ID);
        map.put("appTime", String.valueOf(time));
        map.put("appSign", sign);
        // The call runs on OkHttp's threads; observeOn moves the results to the main thread
        // because the handlers touch views.
        HttpManager.getInstance().getRetrofit().create(VipService.class).queryPrice(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPriceListResp>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull VipPriceListResp vipPriceListResp) {
                        Log.d(TAG, "onNext: " + vipPriceListResp);
                        // getData may be null; showPrices treats that as an empty list.
                        showPrices(vipPriceListResp.getData());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // On failure the existing rows stay as they were and the state text shows
                        // the error.
                        mTvPricesState.setText(R.string.vip_prices_failed);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One row per price that is not deleted; tapping a row buys it.
     */
    private void showPrices(List<VipPriceListResp.DataBean> prices) {
        // Clears earlier rows so that a second call does not duplicate them.
        mLlPrices.removeAllViews();
        if (prices != null) {
            for (VipPriceListResp.DataBean price : prices) {
                // Boolean.TRUE.equals treats a null fpIsDeleted as not deleted, so such a price is
                // still shown.
                if (Boolean.TRUE.equals(price.getFpIsDeleted())) continue;
                // Passing the parent with false lets the row take its layout params from the
                // LinearLayout; addView below attaches it.
                View row = getLayoutInflater().inflate(R.layout.item_vip_price, mLlPrices, false);
                ((TextView) row.findViewById(R.id.tv_ivp_title)).setText(price.getFpTitle());
                // A null price leaves the row's price text as the layout defines it.
                if (price.getFpPrice() != null) {
                    ((TextView) row.findViewById(R.id.tv_ivp_price)).setText(getString(R.string.vip_price, price.getFpPrice()));
                }
                // The lambda captures this loop's price, so each row buys its own item.
                ClickUtils.applySingleDebouncing(row, v -> buy(price));
                mLlPrices.addView(row);
            }
        }
        // No rows, whether because the list was null or because all prices were deleted, keeps the
        // state text visible with the empty message; otherwise it is hidden.
        if (mLlPrices.getChildCount() == 0) {
            mTvPricesState.setText(R.string.vip_prices_empty);
        } else {
            mTvPricesState.setVisibility(View.GONE);
        }
    }

    /**
     * Not logged in: the WeChat login dialog. Logged in: the order is placed and handed to WeChat
     * pay.
     */
    private void buy(VipPriceListResp.DataBean price) {
        // The same id that decides whether the user is logged in is also sent as the order's
        // userId.
        String userId = VipManager.getInstance().hasLgin();
        if (TextUtils.isEmpty(userId)) {
            VipWxLoginDialog.newInstance().show(getSupportFragmentManager(), "VipWxLoginDialog");
            return;
        }
        // One time value feeds both the sign and appTime, as in loadPrices.
        long time = System.currentTimeMillis();
        String sign = new EncryptionUtil().getSign(time, "YOUR_APP_SECRET", "YOUR_APP_ID");
        Map<String, String> map = new TreeMap<>();
        map.put("appId", "YOUR_APP_ID");
        map.put("applicationId", WXPayConstants.APPLICATION_ID);
        map.put("userId", userId);
        // fpId ties the order to the row that was tapped.
        map.put("fpId", price.getFpId());
        map.put("appTime", String.valueOf(time));
        map.put("appSign", sign);
        HttpManager.getInstance().getRetrofit().create(VipService.class).order(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPreOrderResp>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull VipPreOrderResp vipPreOrderResp) {
                        Log.d(TAG, "onNext: " + vipPreOrderResp);
                        // A missing data part means the server placed no order, so nothing is sent
                        // to WeChat.
                        if (vipPreOrderResp.getData() == null) {
                            ToastUtils.showShort(R.string.vip_order_failed);
                            return;
                        }
                        pay(vipPreOrderResp.getData());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        ToastUtils.showShort(R.string.vip_order_failed);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hands the order to WeChat; its answer comes back through WXPayEntryActivity as EventWxPay.
     */
    private void pay(VipPreOrderResp.DataBean order) {
        // api is null if initWx never ran; then the missing-WeChat toast is shown instead of a
        // crash.
        if (WxLogin.api == null || !WxLogin.api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.vip_wx_missing_pay);
            return;
        }
        // The fields are copied one to one; the JSON names differ in case from PayReq's names
        // (appid to appId, noncestr to nonceStr).
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        // sendReq only opens WeChat; the payment result arrives later through onEvent.
        WxLogin.api.sendReq(req);
    }

    /**
     * MAIN thread mode lets this handler show toasts and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventWxPay event) {
        // ERR_OK (0) means paid; ERR_USER_CANCEL (-2) gets its own toast, and any other code, such
        // as -1, is reported as failed.
        if (event.getErrCode() == BaseResp.ErrCode.ERR_OK) {
            // Set before the check below, so that if the screen is not resumed the next onResume
            // shows the dialog.
            mShowPaySuccess = true;
            // A DialogFragment can only be shown while the screen is in front.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                showPaySuccess();
                // When not resumed, onResume calls refreshVip anyway, so it is needed only on this
                // branch.
                refreshVip();
            }
        } else if (event.getErrCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showShort(R.string.vip_pay_cancel);
        } else {
            ToastUtils.showShort(R.string.vip_pay_failed);
        }
    }

    private void showPaySuccess() {
        // Cleared before showing so that a following onResume does not show the dialog a second
        // time.
        mShowPaySuccess = false;
        VipSuccessDialog.newInstance().show(getSupportFragmentManager(), "VipSuccessDialog");
    }
}
