/*
 * Runs the modify page's group logo failure handler for the upload task that posted it after an
 * empty upload result.
 */
package com.rallano.kk.pages.group;

class GroupLogoUploadFailTask implements Runnable {
    final GroupLogoUploadTask owner;

    GroupLogoUploadFailTask(GroupLogoUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.onGroupLogoUpdateFailed();
    }
}
