/*
 * Callbacks DialogPin uses for cancellation and for reporting the accepted PIN.
 */
package com.dorvalia.weight.view.dialog;

public interface IDialogPin {

    void onCancel();

    void onComplete(String pin);

}
