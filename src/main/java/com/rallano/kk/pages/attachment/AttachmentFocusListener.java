/*
 * Clears the owning page's page container each time the attachment input gains focus; losing focus
 * does nothing.
 */
package com.rallano.kk.pages.attachment;

import android.view.View;

class AttachmentFocusListener implements View.OnFocusChangeListener {
    final AttachmentPage page;

    AttachmentFocusListener(AttachmentPage attachmentPage) {
        this.page = attachmentPage;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.page.getPageContainer().clearPage();
        }
    }
}
