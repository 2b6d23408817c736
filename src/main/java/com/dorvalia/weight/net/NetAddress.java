/*
 * Holds two endpoint URLs as public static non-final fields, so they can be reassigned at runtime.
 */
package com.dorvalia.weight.net;

/**
 * 网络配置
 */
public class NetAddress {
    public static String AD_CONFIG = "http://config.example/json/conf.json";

    public static String PUSH_CONFIG = "http://api.example/api/Recommendation/getinfo";
}
