// Stand-in for com.zhy.http.okhttp.callback.StringCallback from okhttputils 2.6.2
// (com.zhy:okhttputils), which no reachable registry serves.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * A callback whose result is the response body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
