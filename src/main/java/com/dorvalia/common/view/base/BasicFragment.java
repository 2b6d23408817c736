/*
 * Base fragment that inflates its layout only once per instance and runs init() only on the first
 * view creation, so a fragment whose view is destroyed and recreated keeps the same views and
 * state. Its redirect helpers mirror the activity's, using the host activity as the context and
 * the same nested-Bundle key.
 */
package com.dorvalia.common.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorvalia.common.BasicConstant;

/**
 * @功   能 : fragment的basic基类
 * @类   名 : BasicFragment
 * @包   名 : com.dorvalia.common.view.base
 */

public abstract class BasicFragment extends Fragment {

    private boolean hasLoad;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is returned again on later calls, so when the view is recreated after a
        // back-stack return, the same view tree is reused with attachToRoot false.
        if (rootView == null)
            rootView = inflater.inflate(setLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasLoad limits init() to the first onViewCreated for this instance.
        if (!hasLoad) {
            init();
        }
        hasLoad = true;
    }

    /**
     * 页面跳转
     *
     * @param cls 类
     */
    public void redirectTo(Class<? extends Activity> cls) {
        redirectTo(cls, false);
    }


    /**
     * 页面跳转
     *
     * @param cls          类
     * @param isFinishSelf 是否关闭自身
     */
    public void redirectTo(Class<? extends Activity> cls, boolean isFinishSelf) {
        redirectTo(cls, isFinishSelf, null);
    }

    /**
     * 页面跳转
     *
     * @param cls          类
     * @param isFinishSelf 是否关闭自身
     * @param bundle       携带值
     */
    public void redirectTo(Class<? extends Activity> cls, boolean isFinishSelf, Bundle bundle) {
        Intent intent = new Intent();
        // getActivity() is the context here, so the fragment must be attached when this is called.
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtra(BasicConstant.IntentKeysBase.BUNDLE, bundle);
        }
        startActivity(intent);
        // Here the animation runs before the host activity is finished, which is the reverse of
        // the activity version.
        setAnimationIn();
        if (isFinishSelf) {
            getActivity().finish();
        }
    }

    /**
     * 带回调的跳转
     *
     * @param cls         类
     * @param requestCode 请求code
     */
    protected void redirectToForResult(Class<? extends Activity> cls, int requestCode) {
        redirectToForResult(cls, null, requestCode);
    }

    /**
     * 带回调的跳转
     *
     * @param requestCode 请求code
     */
    protected void redirectToForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtra(BasicConstant.IntentKeysBase.BUNDLE, bundle);
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        setAnimationIn();
    }

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 设置显示布局
     */
    protected abstract int setLayoutId();


    /**
     * 设置页面出入动画
     */
    protected abstract void setAnimationIn();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hands the context to onAttachToContext, the override point for subclasses.
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Called from onAttach(Context) for subclasses to hook into.
     *
     * @param context
     */
    protected void onAttachToContext(Context context) {

    }


    /**
     * Returns null until onCreateView has run for the first time.
     */
    public View getRootView() {
        return rootView;
    }
}
