/*
 * Forwards the post action from a draft row to the owning page, which resends that draft.
 */
package com.rallano.kk.pages.drafts;

class DraftItemClickHandler implements DraftActionListener {
    DraftItemClickHandler(DraftBoxPage page) {
        this.page = page;
    }

    @Override
    public void onPostClick(DraftItem item) {
        this.page.resendItem(item);
    }

    DraftBoxPage page;
}
