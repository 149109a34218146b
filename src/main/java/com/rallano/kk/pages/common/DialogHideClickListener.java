/*
 * Click listener that hides the given AlertDialogPage whenever the view it is attached to is
 * clicked.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class DialogHideClickListener implements View.OnClickListener {
	final AlertDialogPage dialog;

	DialogHideClickListener(AlertDialogPage dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.hide();
	}
}
