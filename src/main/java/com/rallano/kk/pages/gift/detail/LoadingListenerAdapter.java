/*
 * Callback given to the loading dialog in ThirdKaDetailPage.loadDetail; when invoked, it hides the
 * detail page with animation.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.SimpleCallback;

class LoadingListenerAdapter implements SimpleCallback {

	final ThirdKaDetailPage page;

	LoadingListenerAdapter(ThirdKaDetailPage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
