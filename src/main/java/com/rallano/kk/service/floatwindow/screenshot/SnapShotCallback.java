/*
 * Turns ScreenCapture's results for one SnapShotTask into ScreenshotManager notifications for that
 * task's callback. A success posts onCaptureSucceed and then onCaptureFinish with the bitmap.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.graphics.Bitmap;

import com.rallano.kk.utils.ScreenCaptureCallback;

class SnapShotCallback implements ScreenCaptureCallback {
    final SnapShotTask task;

    SnapShotCallback(SnapShotTask task) {
        this.task = task;
    }

    @Override
    public void onCaptureFailed() {
        task.manager.notifyFail(task.callback);
    }

    @Override
    public void onCaptureStart() {
        task.manager.notifyStart(task.callback);
    }

    @Override
    public void onCaptureSuccess(Bitmap bitmap) {
        task.manager.notifySuccess(task.callback);
        task.manager.notifyFinish(task.callback, bitmap);
    }
}
