/*
 * Manages loading dialogs and confirm notices from static helpers. One spinner ProgressDialog and
 * one small DialogLoading are each kept in a static field. Showing either one first dismisses the
 * instance already on screen, so at most one of each is tracked. dismissLoading closes both, and
 * dismissLoadingSmall closes only the small one. Notice dialogs are built fresh on each call and
 * never stored, so the loading dismiss methods do not affect them.
 */
package com.dorvalia.common.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.DialogLoading;
import com.dorvalia.common.view.dialog.ICommonDialog;

public class BasicDialogUtil {

    /**
     * The spinner from showLoading is static, so a later call from any Context replaces it.
     */
    private static ProgressDialog dialog;
    /**
     * loading框（加载中）
     */
    private static DialogLoading dialogSmall;

    public static void showLoading(Context context) {
        // Routing through dismissLoading also closes a small loading dialog that is showing.
        // Closing the old spinner before the field is overwritten matters, because afterwards
        // nothing would hold a reference to dismiss it.
        if (dialog != null && dialog.isShowing())
            dismissLoading();

        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载数据中......");
        dialog.setIndeterminate(false);
        // Taps outside the dialog do not close it. It stays cancelable by the back key, which is
        // the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Each dismiss is in its own try, so an exception from one still lets the other run. Errors
     * are dropped without a trace.
     */
    public static void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
        }

        try {
            if (dialogSmall != null && dialogSmall.isShowing()) dialogSmall.dismiss();
        } catch (Exception e) {
        }
    }

    public static void showLoadingSmall(Context context) {
        // Defaults to the horizontal show type and a dialog that can be cancelled.
        showLoadingSmall(context, DialogLoading.SHOW_HORIZONTAL);
    }

    /**
     * 显示加载中的loading(小图标)
     *
     * @param context
     * @param showType
     */
    public static void showLoadingSmall(Context context, int showType) {
        showLoadingSmall(context, showType, true);
    }

    /**
     * The one flag drives both back-key cancel and touch-outside cancel.
     */
    public static void showLoadingSmall(Context context, int showType, boolean cancelable) {
        if (dialogSmall != null && dialogSmall.isShowing())
            dismissLoadingSmall();
        dialogSmall = new DialogLoading(context);
        dialogSmall.setCancelable(cancelable);
        dialogSmall.setCanceledOnTouchOutside(cancelable);
        dialogSmall.setShowType(showType);
        dialogSmall.show();
    }

    public static void showLoadingSmall(Context context, String message) {
        showLoadingSmall(context, message, true);
    }

    /**
     * The flag named canceledOnTouchOutside is passed on as the single cancel flag below.
     */
    public static void showLoadingSmall(Context context, String message, boolean canceledOnTouchOutside) {
        showLoadingSmall(context, message, canceledOnTouchOutside, DialogLoading.SHOW_HORIZONTAL);
    }

    public static void showLoadingSmall(Context context, String message, boolean canceledOnTouchOutside, int showType) {
        if (dialogSmall != null && dialogSmall.isShowing())
            dismissLoadingSmall();
        dialogSmall = new DialogLoading(context);
        // Passing false also blocks the back key, not just outside taps.
        dialogSmall.setCancelable(canceledOnTouchOutside);
        dialogSmall.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialogSmall.setShowType(showType);
        dialogSmall.setNoticeInfo(message);
        dialogSmall.show();
    }

    /**
     * Text is updated only while the small dialog is visible. Otherwise the call does nothing, and
     * the text is not kept for a later show.
     */
    public static void setLoadingSmallText(String message) {
        if (dialogSmall != null && dialogSmall.isShowing())
            dialogSmall.setNoticeInfo(message);
    }

    /**
     * 隐藏loading(小图标)
     */
    public static void dismissLoadingSmall() {
        try {
            if (dialogSmall != null && dialogSmall.isShowing())
                dialogSmall.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 标准双按钮显示框(默认)
     *
     * @param context
     * @param message
     */
    public static void showCommonNotice(Context context, String message, final ICommonDialog iCommonDialog) {
        // Fills in the default confirm and cancel labels shown here.
        showCommonNotice(context, "确定", "取消", message, iCommonDialog);
    }

    /**
     * 单按钮显示框(默认)
     *
     * @param context
     * @param message
     */
    public static void showCommonNoticeSingle(Context context, String message, final ICommonDialog iCommonDialog) {
        // The cancel button is hidden and the confirm label is fixed. The callback receives the
        // user's choice.
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        dialogCommonNotice.setMsgTxt(message).setSureTxt("好的").setCancelShow(false)
                .setiCommonDialog(iCommonDialog);

        dialogCommonNotice.show();
    }

    /**
     * 双按钮显示框
     *
     * @param context
     * @param message
     * @param iCommonDialog
     */
    public static void showCommonNotice(Context context, String sure, String cancel, String message, final ICommonDialog iCommonDialog) {
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        // The chain relies on each setter returning the same dialog.
        dialogCommonNotice.setMsgTxt(message).setSureTxt(sure)
                .setCancelTxt(cancel).setiCommonDialog(iCommonDialog);
        dialogCommonNotice.show();
    }

}
