/*
 * Listener with separate confirm and cancel outcomes, handed to TopicPublisher by
 * showActionDialog.
 */
package com.rallano.kk.pages.comment;

public interface ConfirmCallback {
	void onConfirm();
	void onCancel();
}
