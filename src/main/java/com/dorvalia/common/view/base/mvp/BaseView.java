package com.dorvalia.common.view.base.mvp;

/**
 * Describe : mvp的view层标记接口
 */
public interface BaseView {
}
