/*
 * Callback with one method for confirm and one for cancel.
 */
package com.rallano.kk.pages.common;

public interface DualCallback {
	public void onConfirm();
	public void onCancel();
}
