package com.rallano.kk.utils;

import android.graphics.Bitmap;

/**
 * onCaptureFailed is called on its own. On success, onCaptureStart comes before onCaptureSuccess.
 */
public interface ScreenCaptureCallback {

    public void onCaptureStart();

    public void onCaptureSuccess(Bitmap bitmap);

    public void onCaptureFailed();

}
