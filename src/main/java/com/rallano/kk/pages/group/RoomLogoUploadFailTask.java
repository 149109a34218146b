/*
 * Calls the page's room logo failure handler, which closes the dialog if on top, shows a toast and
 * reloads the thumbnail from roomInfo.ip.
 */
package com.rallano.kk.pages.group;

class RoomLogoUploadFailTask implements Runnable {
    final RoomLogoUploadTask owner;

    RoomLogoUploadFailTask(RoomLogoUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.onRoomLogoUpdateFailed();
    }
}
