/*
 * Reloads the activity detail page's data whenever the attached view is clicked.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final OperateActivityDetailPage page;

	ReloadClickListener(OperateActivityDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.reloadData();
	}

}
