/*
 * Bridges the delete confirmation dialog back to the share page: confirming asks the page to
 * delete the held item, and cancelling does nothing.
 */
package com.rallano.kk.pages.attachment;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class DeleteConfirmListener implements ConfirmCancelListener {

    final SharePage page;
    final ShareItem item;
    DeleteConfirmListener(SharePage page, ShareItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        page.deleteItem(item);
    }

    @Override
    public void onCancel() {
    }
}
