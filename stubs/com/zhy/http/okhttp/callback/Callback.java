// Stand-in for com.zhy.http.okhttp.callback.Callback from okhttputils 2.6.2 (com.zhy:okhttputils),
// which no reachable registry serves. Only the members this app uses; whoever runs the request
// calls them.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result handler of one request. id tells requests apart. onBefore runs before the request is
 * sent; onResponse and onError are meant to run on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /**
     * Turns the response into the result; runs on the network thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
