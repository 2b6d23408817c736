/*
 * Declares the membership HTTP calls as a Retrofit interface. Each method sends its map as
 * form-encoded fields in a POST to a path relative to the base URL, and returns an RxJava
 * Observable that emits the parsed response. The calls cover price lookup, order submission,
 * WeChat login, membership expiry lookup, restoring membership and account removal. The two WeChat
 * user queries share the WXLoginResp response type.
 */
package com.dorvalia.weight.http.service;

import com.dorvalia.weight.http.response.CloseAccountResp;
import com.dorvalia.weight.http.response.VipPreOrderResp;
import com.dorvalia.weight.http.response.VipPriceListResp;
import com.dorvalia.weight.http.response.VipResumeResp;
import com.dorvalia.weight.http.response.WXLoginResp;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime, so no class implements this by hand; the keys in
 * each map become the form field names.
 */
public interface VipService {

    /**
     * 查询定价
     */
    @FormUrlEncoded
    @POST("FixedPricesService/GetFixedPricesList")
    Observable<VipPriceListResp> queryPrice(@FieldMap Map<String, String> map);

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST("OrderService/unRegister?")
    Observable<CloseAccountResp> unRegisterByWx(@FieldMap Map<String, String> map);

    /**
     * 预下单
     */
    @FormUrlEncoded
    @POST("OrderService/submitOrderByUserId")
    Observable<VipPreOrderResp> order(@FieldMap Map<String, String> map);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("OrderService/LoginByWX?")
    Observable<WXLoginResp> queryLoginByWX(@FieldMap Map<String, String> map);

    /**
     * 查询微信用户的vip过期时间
     */
    @FormUrlEncoded
    @POST("OrderService/queryUserInfo")
    Observable<WXLoginResp> queryWXVipTime(@FieldMap Map<String, String> map);

    /**
     * 恢复VIP
     */
    @FormUrlEncoded
    @POST("OrderService/recoveryOrder")
    Observable<VipResumeResp> resumeOrder(@FieldMap Map<String, String> map);
}
