/*
 * Hides the builder's dialog on a cancel click; bindCancel installs it on the cancel button.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class BuilderCancelListener implements View.OnClickListener {
	final MessageAlertBuilder owner;

	BuilderCancelListener(MessageAlertBuilder target) {
		this.owner = target;
	}

	@Override
	public void onClick(View btn) {
		this.owner.dialog.hide();
	}
}
