/*
 * Base string callback for HTTP requests. It logs each raw response and first parses it into
 * EmptyBean to check the status. Statuses 101 and 102 post a logout event, and 404 ends quietly.
 * Any other status is parsed again into the subclass's response class and handed to
 * onBeanResponse. On every path, including errors, the small loading dialog is dismissed, unless a
 * subclass opts out after a successful callback.
 */
package com.dorvalia.weight.net;

import com.google.gson.Gson;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.db.bean.EmptyBean;
import com.dorvalia.weight.event.EventLoginOutTime;
import com.dorvalia.weight.util.DialogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBeanCallBack<T> extends StringCallback {
    /**
     * Target type for the second parse; set once in the constructor.
     */
    private Class<T> responseClass;

    /**
     * The raw Class is stored without a type check, so callers must pass the class that matches T.
     */
    public BaseBeanCallBack(Class clazz) {
        this.responseClass = clazz;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtil.dismissLoadingSmall();
        LogUtil.e(AppConfig.APP_TAG, call.request().method() + "__" + e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i(AppConfig.APP_TAG + "HTTP_RESULT_", response);

        try {
            // This first parse only needs the status and message, so they can be checked before
            // the full type is parsed.
            EmptyBean emptyBean = new Gson().fromJson(response, EmptyBean.class);
            // Statuses 101 and 102 post a logout event with different button text and skip
            // onBeanResponse. On these paths, and on 404, the loading dialog is dismissed.
            if (emptyBean.getStatus() == 101) {
                DialogUtil.dismissLoadingSmall();
                EventBus.getDefault().post(new EventLoginOutTime(emptyBean.getMsg(), "重新登录"));
                return;
            } else if (emptyBean.getStatus() == 102) {
                DialogUtil.dismissLoadingSmall();
                EventBus.getDefault().post(new EventLoginOutTime(emptyBean.getMsg(), "退出登录"));
                return;
            } else if (emptyBean.getStatus() == 404) {
                DialogUtil.dismissLoadingSmall();
                return;
            }

            // The same string is parsed a second time, now into the subclass's type.
            T result = new Gson().fromJson(response, responseClass);
            onBeanResponse(result, id);
            // The dialog is closed only after the callback has run. A subclass returning false
            // from ifDismissDialog keeps it open.
            if (ifDismissDialog()) {
                DialogUtil.dismissLoadingSmall();
            }
        } catch (Exception e) {
            // This catch also receives exceptions thrown by onBeanResponse, which are then logged
            // as a parse failure.
            DialogUtil.dismissLoadingSmall();
            LogUtil.e(AppConfig.APP_TAG, "数据解析失败_" + e.getMessage());
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    /**
     * 提交数据后是否关闭dialog，默认关闭
     */
    protected boolean ifDismissDialog() {
        return true;
    }

    /**
     * Does nothing by default; subclasses override it to receive the parsed object.
     */
    public void onBeanResponse(T response, int id) {
    }
}
