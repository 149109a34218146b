/*
 * Cancel listener for the group logo upload dialog; its onCancel does nothing, so the background
 * upload is not stopped.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.CancelListener;

class GroupLogoUploadDialogCallback implements CancelListener {
    final ModifyGroupInfoPage owner;

    GroupLogoUploadDialogCallback(ModifyGroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }
}
