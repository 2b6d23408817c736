package com.dorvalia.weight.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit that VipService calls go through. Its call adapter is the asynchronous
 * one: each call runs on OkHttp's own threads, so callers only pick the thread they observe on.
 */
public final class HttpManager {

    /**
     * Root of the order server, ending in '/'. A run may point it elsewhere (for example at a
     * server on this machine) before the next getRetrofit().
     */
    public static String baseUrl = HttpConstants.BASE_URL;

    private static volatile HttpManager INSTANCE;
    private Retrofit mRetrofit;
    private String mBaseUrl;

    private HttpManager() {

    }

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Built on first use, and built again when baseUrl has changed since.
     */
    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
