/*
 * Runnable posted by ScreenshotManager.notifyFinish that hands the captured or decoded bitmap to
 * the callback's onCaptureFinish; a null callback makes it do nothing.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.graphics.Bitmap;

class FinishNotifyTask implements Runnable {
    final ScreenshotManager manager;
    final ScreenshotCallback callback;
    final Bitmap bitmap;

    FinishNotifyTask(ScreenshotManager manager, final ScreenshotCallback callback, final Bitmap bitmap) {
        this.manager = manager;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onCaptureFinish(bitmap);
    }
}
