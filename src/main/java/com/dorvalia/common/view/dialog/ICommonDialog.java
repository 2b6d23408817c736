/*
 * Callbacks a common dialog calls for its sure, cancel and close buttons.
 */
package com.dorvalia.common.view.dialog;

/**
 * Describe : 通用弹框按钮回调
 */
public interface ICommonDialog {

    void onSurePressed();

    void onCancelPressed();

    void onClosePressed();
}
