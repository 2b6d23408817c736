/*
 * Callbacks for dismissal, a confirmed date with its parts, and cancellation.
 */
package com.dorvalia.weight.view.dialog;

public interface IDialogDatePick {
    void onDismiss();

    void onConfirm(String dateStr,String yearStr,String monthStr,String dayStr, String hourStr);

    void cancel();
}
