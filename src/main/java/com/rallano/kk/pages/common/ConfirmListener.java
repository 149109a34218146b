/*
 * Callback run on a confirm button click after the message dialog has been hidden.
 */
package com.rallano.kk.pages.common;

public interface ConfirmListener {
	public void onConfirm();
}
