/*
 * Callback for the two outcomes of a question dialog: confirm or cancel.
 */
package com.rallano.kk.pages.common;

public interface ConfirmCancelListener {
    public void onConfirm();

    public void onCancel();
}
