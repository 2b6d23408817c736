package com.dorvalia.weight.constants;

/**
 * @Description: 友盟常量存放处
 */
public class UMConstants {

    /**
     * 友盟对应key
     */
    public static final String UM_KEY = "YOUR_UMENG_APP_KEY";
}
