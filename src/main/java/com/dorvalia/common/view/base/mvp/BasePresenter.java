package com.dorvalia.common.view.base.mvp;

/**
 * Describe : mvp的presenter基类，持有view，由页面在创建时attach、销毁时detach
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * null before attachView and after detachView.
     */
    public V getView() {
        return view;
    }
}
