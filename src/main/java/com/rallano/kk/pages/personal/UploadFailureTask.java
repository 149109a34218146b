/*
 * Posted by AvatarUploadTask when no URL comes back; it runs the page's avatar failure handling.
 */
package com.rallano.kk.pages.personal;

class UploadFailureTask implements Runnable {
    final AvatarUploadTask task;

    UploadFailureTask(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.onAvatarUploadFailed();
    }
}
