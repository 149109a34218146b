/*
 * Cancel listener whose onCancel does nothing, so cancelling the loading page has no further
 * effect.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class EmptyCallback implements CancelListener {
	
	final TeamRecommendPage page;

	EmptyCallback(TeamRecommendPage p) {
		page = p;
	}
	
	@Override
	public void onCancel() {
	}
}
