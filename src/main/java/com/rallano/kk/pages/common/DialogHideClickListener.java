package com.rallano.kk.pages.common;

import android.view.View;

/**
 * Click listener that only hides the given AlertDialogPage.
 */
class DialogHideClickListener implements View.OnClickListener {
	final AlertDialogPage pageListener;

	DialogHideClickListener(AlertDialogPage pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onClick(View v) {
		pageListener.hide();
	}
}
