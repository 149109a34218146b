/*
 * Long-click listener that returns true for every long click, so the view's default long-press
 * handling does not run.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.View;

class LongClickConsumer implements View.OnLongClickListener {
	final OperateActivityDetailPage owner;

	LongClickConsumer(OperateActivityDetailPage page) {
		owner = page;
	}

	@Override
	public boolean onLongClick(View v) {
		// consume the long click
		return true;
	}
}
