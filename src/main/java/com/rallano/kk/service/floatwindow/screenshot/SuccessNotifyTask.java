/*
 * Runnable posted by ScreenshotManager.notifySuccess that calls onCaptureSucceed on the callback
 * and does nothing when the callback is null.
 */
package com.rallano.kk.service.floatwindow.screenshot;

class SuccessNotifyTask implements Runnable {
    final ScreenshotManager manager;
    final ScreenshotCallback callback;

    SuccessNotifyTask(ScreenshotManager manager, final ScreenshotCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onCaptureSucceed();

    }
}
