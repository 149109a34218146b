/*
 * Posted by BackgroundUploadRunnable when the upload returns no URL; it runs
 * header.onUploadFailed.
 */
package com.rallano.kk.pages.main.guild;

class UploadFailureNotifier implements Runnable {
    final BackgroundUploadRunnable task;

    UploadFailureNotifier(BackgroundUploadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.header.onUploadFailed();
    }
}
