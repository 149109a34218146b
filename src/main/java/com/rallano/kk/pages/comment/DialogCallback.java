/*
 * Connects the delete confirmation dialog to MenuClickListener: confirming starts doDelete, and
 * cancelling does nothing.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class DialogCallback implements ConfirmCancelListener {
    final MenuClickListener menuClick;

    DialogCallback(MenuClickListener menuClick) {
        this.menuClick = menuClick;
    }

    @Override
    public void onConfirm() {
        menuClick.doDelete();
    }

    @Override
    public void onCancel() {
    }
}
