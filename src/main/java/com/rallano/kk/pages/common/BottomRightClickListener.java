/*
 * Forwards clicks on the title bar's right button to the page's onRightClick hook.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class BottomRightClickListener implements View.OnClickListener {

	final BottomOverScrollListPage page;

	BottomRightClickListener(BottomOverScrollListPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.onRightClick(view);
	}
}
