/*
 * Tapping the failure banner hides it and opens the drafts page, where ShareAddCallback.showError
 * has saved the unsent share.
 */
package com.rallano.kk.pages.attachment;

import android.view.View;

import com.rallano.kk.pages.drafts.DraftBoxPage;

class ErrorViewClickListener implements View.OnClickListener {

    final ShareAddCallback callback;

    ErrorViewClickListener(ShareAddCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.page.errorView.setVisibility(View.GONE);
        callback.page.getActivity().showPage(DraftBoxPage.class, true);
    }
}
