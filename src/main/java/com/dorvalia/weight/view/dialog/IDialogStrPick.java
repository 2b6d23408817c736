/*
 * Listener with three callbacks: dismissal, one confirmed string, and cancel.
 */
package com.dorvalia.weight.view.dialog;

public interface IDialogStrPick {
    void onDismiss();

    void onConfirm(String data);

    void cancel();
}
