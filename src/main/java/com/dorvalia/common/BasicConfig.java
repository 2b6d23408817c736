/*
 * Holds the app-wide tag prefix as a mutable static string.
 */
package com.dorvalia.common;

public class BasicConfig {

    public static String APP_TAG = "WEIGHT_TAG_";

}
