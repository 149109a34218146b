package com.rallano.kk.pages.common;

import android.view.View;

/**
 * Click listener that only hides the given AlertDialogPage.
 */
class BackClickListener3 implements View.OnClickListener {
	final AlertDialogPage pageListener;

	BackClickListener3(AlertDialogPage pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onClick(View v) {
		pageListener.hide();
	}
}
