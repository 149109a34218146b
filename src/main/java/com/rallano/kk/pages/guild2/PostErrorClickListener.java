/*
 * Tapping the post error banner hides it and opens the draft box page, reaching both through the
 * callback's page.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;

import com.rallano.kk.pages.drafts.DraftBoxPage;

class PostErrorClickListener implements View.OnClickListener {
	final PostErrorCallback errorCallback;

	PostErrorClickListener(PostErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}

	@Override
	public void onClick(View v) {
		errorCallback.page.errorView.setVisibility(View.GONE);
		errorCallback.page.getActivity().showPage(DraftBoxPage.class, true);
	}
}
