/*
 * Callback for when the user cancels; LoadingDialogPage calls it when back is pressed.
 */
package com.rallano.kk.pages.common;

public interface CancelListener {
	public void onCancel();
}
