/*
 * Hides the builder's dialog and then calls the confirm callback, which must not be null because
 * it is called without a check.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class BuilderConfirmListener implements View.OnClickListener {
	final MessageAlertBuilder owner;
	final ConfirmListener confirmCallback;

	BuilderConfirmListener(MessageAlertBuilder target, ConfirmListener callback) {
		this.owner = target;
		this.confirmCallback = callback;
	}

	@Override
	public void onClick(View btn) {
		this.owner.dialog.hide();
		this.confirmCallback.onConfirm();
	}
}
