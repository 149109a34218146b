/*
 * Posted by the room logo upload task after every upload attempt, it closes the loading dialog if
 * that dialog is the top page, reaching the page through the upload task's owner.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.LoadingDialogPage;

class RoomInfoRefreshTask implements Runnable {
    final RoomLogoUploadTask owner;

    RoomInfoRefreshTask(RoomLogoUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.owner.activity.getPageManager()
                .getCurrentPage() instanceof LoadingDialogPage)
            if (this.owner.owner.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) this.owner.owner.activity.goBack();
    }
}
