/*
 * Holds WeChat Pay string constants: the WeChat app ID plus the application, price ID and price
 * key values.
 */
package com.dorvalia.weight.constants;

/**
 * @Description: 微信支付相关常量
 */
public class WXPayConstants {

    //微信APPID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String APPLICATION_ID = "YOUR_APPLICATION_ID";
    public static final String APP_PRICE_ID = "YOUR_APP_PRICE_ID";
    public static final String APP_PRICE_KEY = "YOUR_APP_PRICE_KEY";
}
