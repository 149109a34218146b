/*
 * Forwards a click on the title bar's back button to the owning list page's onBackClick, which
 * subclasses can override.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseListPage owner;

	BackClickListener(BaseListPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		this.owner.onBackClick(v);
	}
}
