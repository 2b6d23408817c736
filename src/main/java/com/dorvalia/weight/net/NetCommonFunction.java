/*
 * Fetches remote configuration over HTTP GET with OkHttp and reports the outcome through onResult
 * on the main thread. Both public methods share one private request path, one client and one
 * main-thread handler. The response body is read on OkHttp's thread before being handed to the
 * main thread.
 */
package com.dorvalia.weight.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：远程配置。请求在 OkHttp 的线程里发出，结果回到主线程。
 */
public class NetCommonFunction {

    /**
     * One client is shared by all requests, so its connection pool and dispatcher are reused
     * across them.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so that callbacks posted through it can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Exactly one of the two methods runs per request, and it runs on the main thread.
     */
    public interface onResult {
        void onSuccess(int code, String data);

        void onFail(String error);
    }

    /**
     * 广告配置
     */
    public static void getConfig(String url, onResult result) {
        get(url, result);
    }

    /**
     * 推送等配置
     */
    public static void getPushConfig(String url, onResult result) {
        get(url, result);
    }

    private static void get(String url, final onResult result) {
        // enqueue runs the call asynchronously, so this method returns before any callback fires.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers network errors and cancellation, which are reported as the exception's
                // text.
                mainHandler.post(() -> result.onFail(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // Read here on OkHttp's thread because the read does network I/O, which must not
                // run on the main thread; string() also closes the body.
                final String body = response.body().string();
                mainHandler.post(() -> {
                    // isSuccessful means a code from 200 to 299. Any other code, for example 404,
                    // is reported as "HTTP 404" and the body that was read is dropped.
                    if (response.isSuccessful()) {
                        result.onSuccess(code, body);
                    } else {
                        result.onFail("HTTP " + code);
                    }
                });
            }
        });
    }
}
