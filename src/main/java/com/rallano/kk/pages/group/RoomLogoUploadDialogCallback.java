/*
 * Cancel listener for the room logo upload dialog; its onCancel does nothing, so the upload task
 * is not stopped.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.CancelListener;

class RoomLogoUploadDialogCallback implements CancelListener {
    final ModifyGroupInfoPage owner;

    RoomLogoUploadDialogCallback(ModifyGroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }
}
