package com.dorvalia.weight.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * AlertDialog 管理类
 */

public class AlertDialogUtil {

    /**
     * 获取进度对话框，但并没有显示
     *
     * @param context 上下文
     * @param msg     需要显示的内容
     * @return 返回的进度对话框
     */
    public static ProgressDialog getWaitDialog(Context context, CharSequence msg) {
        // This dialog is built but not shown. Every other helper here calls show() before
        // returning.
        ProgressDialog waitDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(msg)) {
            waitDialog.setMessage(msg);
        }
        return waitDialog;
    }

    /**
     * 显示只有一个按钮的AlertDialog
     *
     * @param context 上下文
     * @param msg     需要显示的内容
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog singleButtonAlertView(Context context, CharSequence msg, String button, View.OnClickListener listener) {
        // The single button is placed in the negative slot. The overload below passes a null
        // listener.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder().setMsg(msg).setNegativeButton(button, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示只有一个按钮（确认）的AlertDialog
     *
     * @param context 上下文
     * @param msg     需要显示的内容
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog singleButtonAlertView(Context context, CharSequence msg) {
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder().setMsg(msg).setNegativeButton("确认", null);
        dialog.show();
        return dialog;
    }

    /**
     * 显示有标题两个按钮的AlertDialog
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            需要显示的内容
     * @param confirmButton  确认按钮文字
     * @param cancelButton   取消按钮文字
     * @param confirmClickLi 确认按钮的OnClickListener
     * @param cancelClickLi  取消按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence title, CharSequence msg, String confirmButton,
                                                          String cancelButton, View.OnClickListener confirmClickLi, View.OnClickListener cancelClickLi) {
        // The confirm listener comes before the cancel listener in the parameters, though the
        // cancel button is set first.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle(title).setMsg(msg).setNegativeButton(cancelButton, cancelClickLi)
                .setPositiveButton(confirmButton, confirmClickLi);
        dialog.show();
        return dialog;
    }

    /**
     * 显示无标题两个按钮的AlertDialog
     *
     * @param context        上下文
     * @param msg            需要显示的内容
     * @param confirmButton  确认按钮文字
     * @param cancelButton   取消按钮文字
     * @param confirmClickLi 确认按钮的OnClickListener
     * @param cancelClickLi  取消按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence msg, String confirmButton,
                                                          String cancelButton, View.OnClickListener confirmClickLi, View.OnClickListener cancelClickLi) {
        // Same as the titled version, but with no title set.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setMsg(msg).setNegativeButton(cancelButton, cancelClickLi)
                .setPositiveButton(confirmButton, confirmClickLi);
        dialog.show();
        return dialog;
    }

    /**
     * 显示有标题两个按钮（确认、取消）的AlertDialog
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            需要显示的内容
     * @param confirmClickLi 确认按钮的OnClickListener
     * @param cancelClickLi  取消按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence title, CharSequence msg,
                                                          View.OnClickListener confirmClickLi, View.OnClickListener cancelClickLi) {
        // The button texts are fixed as cancel and confirm. Only the title and message vary.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle(title).setMsg(msg).setNegativeButton("取消", cancelClickLi)
                .setPositiveButton("确认", confirmClickLi);
        dialog.show();
        return dialog;
    }

    /**
     * 显示标题为“提示”、两个按钮（确认、取消）的AlertDialog
     *
     * @param context        上下文
     * @param msg            需要显示的内容
     * @param confirmClickLi 确认按钮的OnClickListener
     * @param cancelClickLi  取消按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence msg,
                                                          View.OnClickListener confirmClickLi, View.OnClickListener cancelClickLi) {
        // With four arguments this resolves here and sets the fixed prompt title. With a title,
        // the five-argument overload above applies.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("提示").setMsg(msg).setNegativeButton("取消", cancelClickLi)
                .setPositiveButton("确认", confirmClickLi);
        dialog.show();
        return dialog;
    }

    /**
     * 显示标题为“温馨提示”、一个按钮（确认）的AlertDialog
     *
     * @param context  上下文
     * @param msg      需要显示的内容
     * @param clickLis 确认按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleOneButtonAlertView(Context context, CharSequence msg, View.OnClickListener clickLis) {
        // Unlike the single-button helpers above, this one uses the positive slot for its only
        // button.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("温馨提示").setMsg(msg).setPositiveButton("确认", clickLis);
        dialog.show();
        return dialog;
    }

    /**
     * 显示标题为“开启消费商”、两个按钮（开启、取消）的AlertDialog
     *
     * @param context  上下文
     * @param msg      需要显示的内容
     * @param clickLis 开启按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence msg, View.OnClickListener clickLis) {
        // With three arguments this overload applies. The cancel button has a null listener, so
        // only the open button runs caller code.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("开启消费商").setMsg(msg).setNegativeButton("取消", null)
                .setPositiveButton("开启", clickLis);
        dialog.show();
        return dialog;
    }



    /**
     * 显示只有内容、没有按钮的AlertDialog
     *
     * @param context        上下文
     * @param msg            需要显示的内容
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonFalseAlertView(Context context, CharSequence msg) {
        // No button is set. Keep the returned dialog if the caller needs to close it.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setMsg(msg);
        dialog.show();
        return dialog;
    }


    /**
     * 显示标题为“提交成功”、两个按钮（好、取消）的AlertDialog
     *
     * @param context        上下文
     * @param msg            需要显示的内容
     * @param confirmClickLi 确认按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertComplaintView(Context context, CharSequence msg,
                                                          View.OnClickListener confirmClickLi) {
        // Cancel gets a null listener, and only the positive button takes a caller listener.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("提交成功").setMsg(msg).setNegativeButton("取消", null)
                .setPositiveButton("好", confirmClickLi);
        dialog.show();
        return dialog;
    }
    /**
     * 显示确认取消的AlertDialog
     *
     * @param context        上下文
     * @param msg            需要显示的内容
     * @param confirmClickLi 确认按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertViewQ(Context context, CharSequence msg,
                                                               View.OnClickListener confirmClickLi) {
        // Differs from the J variant only in the positive button text. Both close with a null
        // listener.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("提示").setMsg(msg).setNegativeButton("关闭", null)
                .setPositiveButton("确认取消", confirmClickLi);
        dialog.show();
        return dialog;
    }

    /**
     * 显示确认拒绝的AlertDialog
     *
     * @param context        上下文
     * @param msg            需要显示的内容
     * @param confirmClickLi 确认按钮的OnClickListener
     * @return 返回的AlertDialog
     */
    public static IOSAlertDialog simpleTwoButtonAlertViewJ(Context context, CharSequence msg,
                                                               View.OnClickListener confirmClickLi) {
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("提示").setMsg(msg).setNegativeButton("关闭", null)
                .setPositiveButton("确认拒绝", confirmClickLi);
        dialog.show();
        return dialog;
    }

    public static IOSAlertDialog simpleTwoButtonAlertViewPhone(Context context, CharSequence msg,
                                                           View.OnClickListener confirmClickLi, View.OnClickListener clickLi) {
        // Both buttons take caller listeners. The positive one is labeled call.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("电话预约").setMsg(msg).setNegativeButton("取消", clickLi)
                .setPositiveButton("呼叫", confirmClickLi);
        dialog.show();
        return dialog;
    }
    public static IOSAlertDialog simpleTwoButtonAlertViewDoor(Context context, CharSequence msg,
                                                               View.OnClickListener confirmClickLi, View.OnClickListener clickLi) {
        // Same layout as the phone dialog, with a different title.
        IOSAlertDialog dialog = new IOSAlertDialog(context).builder()
                .setTitle("是否联系客服").setMsg(msg).setNegativeButton("取消", clickLi)
                .setPositiveButton("呼叫", confirmClickLi);
        dialog.show();
        return dialog;
    }
}
