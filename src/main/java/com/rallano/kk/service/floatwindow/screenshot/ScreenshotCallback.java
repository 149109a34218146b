/*
 * Receives the stages of a capture (start, success, failure and the finished bitmap) through
 * ScreenshotManager's posted notify tasks.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.graphics.Bitmap;

public interface ScreenshotCallback {
    void onCaptureFail();

    void onCaptureSucceed();

    void onCaptureStart();

    void onCaptureFinish(Bitmap bitmap);


}
