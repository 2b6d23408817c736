package com.dorvalia.weight.view.activity.base;

import android.os.Bundle;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;

/**
 * Base for the screens with a presenter. The presenter is created and the view attached before
 * super.onCreate, because BasicActivity.onCreate already runs init(), which uses the presenter.
 */
public abstract class BaseMvpActivity<P extends BasePresenter, V extends BaseView> extends BaseActivity {

    private BasePresenter presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView(createView());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    protected abstract BasePresenter createPresenter();

    protected abstract BaseView createView();
}
