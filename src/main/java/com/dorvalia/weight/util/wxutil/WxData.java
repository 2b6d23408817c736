package com.dorvalia.weight.util.wxutil;

/**
 * 说明：state 和 scope 用于微信授权请求
 */
public class WxData {

    public static final String STATE = "wechat_sdk_demo_test_neng"; //用于保持请求和回调的状态，授权请求或原样带回
    public static final String SCOPE = "snsapi_userinfo";  // 这里填写的应用授权作用域，
}
