/*
 * Lets the user restore a purchase by typing an order number. The confirm button sends the number
 * through VipService on the shared Retrofit instance, together with a timestamp and a signature.
 * The member expiry time in the reply decides whether VipManager marks the user as VIP. Success
 * also opens ActivityCloseAD; a non-VIP reply and a network error both show the same failure
 * toast.
 */
package com.dorvalia.weight.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.dotools.dtcommon.encryption.EncryptionUtil;
import com.dorvalia.weight.R;
import com.dorvalia.weight.http.HttpManager;
import com.dorvalia.weight.http.response.VipResumeResp;
import com.dorvalia.weight.http.service.VipService;
import com.dorvalia.weight.util.vip.VipManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Retrofit;

public class ActivityVipResume extends AppCompatActivity {

    private static final String TAG = "ActivityVipResume";
    private ImageView mIvBack;
    private EditText mEditText;
    private Button mBtnConfirm;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActivityVipResume.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_resume);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        mIvBack = findViewById(R.id.iv_av_back);
        mEditText = findViewById(R.id.et_avr);
        mBtnConfirm = findViewById(R.id.btn_avr_confirm);

        // Enlarges the back icon's touch area by 20dp so it is easier to hit.
        ClickUtils.expandClickArea(mIvBack, SizeUtils.dp2px(20));
        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            finish();
        });

        // Single debouncing drops taps that come in quick succession, so one burst of taps does
        // not send several restore requests.
        ClickUtils.applySingleDebouncing(mBtnConfirm, v -> {
            // Sends the text exactly as typed, with no trimming and no check for empty input.
            resumeOrder(mEditText.getText().toString());
        });
    }

    private void resumeOrder(String order) {
        // The same time value feeds both the signature and the appTime entry. They therefore
        // describe one moment; separate clock reads could make them differ.
        long time = System.currentTimeMillis();
        EncryptionUtil encryptionUtil = new EncryptionUtil();

        String sign = encryptionUtil.getSign(time, "YOUR_APP_SECRET",
                "YOUR_APP_ID");

        //创建集合
        Map<String, String> map = new TreeMap<String, String>();
        // TreeMap keeps its keys in natural string order, so the parameters iterate as appId,
        // appSign, appTime, applicationId, identify, orderNo. Uppercase letters sort before
        // lowercase ones.
        map.put("appId", "YOUR_APP_ID");
        map.put("applicationId", "YOUR_APPLICATION_ID");
        map.put("identify", EncryptionUtil.getAndroidId(Utils.getApp()));
        map.put("appTime", String.valueOf(time));
        map.put("appSign", sign);
        map.put("orderNo", order);

        Retrofit retrofit = HttpManager.getInstance().getRetrofit();
        VipService vipService = retrofit.create(VipService.class);

        // Results are delivered on the main thread, so the toasts and the activity start in the
        // callbacks run on the UI thread.
        vipService.resumeOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipResumeResp>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull VipResumeResp vipResumeResp) {
                        Log.d(TAG, "onNext: " + vipResumeResp);
                        // memberExpireTime is multiplied by 1000 before it is compared with the
                        // millisecond clock, so it is treated as seconds. An expiry of 100 becomes
                        // 100000 ms, long past, so isVip is false. The 1000L literal keeps the
                        // product in long arithmetic.
                        boolean isVip = vipResumeResp.getData().getMemberExpireTime() * 1000L
                                > System.currentTimeMillis();

                        if (isVip) {
                            VipManager.getInstance().setVip(true);
                            ToastUtils.showLong("恢复购买成功!");
                            ActivityCloseAD.actionStart(ActivityVipResume.this);
                        } else {
                            VipManager.getInstance().setVip(false);
                            ToastUtils.showLong("恢复购买失败, 请核对单号");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request leaves the stored VIP flag unchanged, unlike a non-VIP
                        // reply, which sets it to false.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        ToastUtils.showLong("恢复购买失败, 请核对单号");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initData() {

    }
}
