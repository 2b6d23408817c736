/*
 * Holds one shared constant: the HTTPS root address, ending in a slash.
 */
package com.dorvalia.weight.http;

public class HttpConstants {
    public static final String BASE_URL = "https://api.service.example:10000/";
}
