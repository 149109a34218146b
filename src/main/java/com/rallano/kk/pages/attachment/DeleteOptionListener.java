/*
 * Handles the long-press option menu for one share item; only position 0, the single delete option
 * that SharePage adds, leads on to the confirmation dialog.
 */
package com.rallano.kk.pages.attachment;

import com.rallano.kk.pages.common.OptionSelectListener;

class DeleteOptionListener implements OptionSelectListener {
    
    final SharePage page;
    final ShareItem item;
    DeleteOptionListener(SharePage page, ShareItem item) {
        this.page = page;
        this.item = item;
    }
    @Override
    public void onSelect(int pos) {
        switch (pos) {
            case 0: 
                page.showDeleteConfirm(item);
                break;
            default:
                break;
        }
    }
}
