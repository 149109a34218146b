/*
 * Forwards a click on the title bar's right button to the owning page's onRightClick, which is
 * empty by default.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class RightClickListener implements View.OnClickListener {
	final BaseListPage owner;

	RightClickListener(BaseListPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		this.owner.onRightClick(v);
	}
}
