/*
 * Forwards clicks on the title bar's back button to the owning page's onBackClick hook.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class BottomBackClickListener implements View.OnClickListener {

	final BottomOverScrollListPage page;

	BottomBackClickListener(BottomOverScrollListPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.onBackClick(view);
	}
}
