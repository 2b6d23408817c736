package com.dorvalia.weight.view.fragment.base;

import android.os.Bundle;

import com.dorvalia.common.view.base.BasicFragment;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the tab fragments. The presenter is attached in onCreate, before init() runs in
 * onViewCreated, and the fragment is an EventBus subscriber while it exists.
 */
public abstract class BaseMvpFragment extends BasicFragment {

    private BasePresenter presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(createView());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Override
    protected void setAnimationIn() {
        // The same fade pair as BaseActivity.
        requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected abstract BasePresenter createPresenter();

    protected abstract BaseView createView();
}
