/*
 * Watches one screenshot directory and turns its file events into ScreenshotManager notifications.
 * A CREATE records the file name, clears the modified flag and signals start. A MODIFY marks that
 * something was written. A CLOSE_WRITE for the recorded name after a modify decodes the file and
 * reports success and then either finish or failure.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.FileObserver;

import com.rallano.kk.lib.util.BitmapUtils;

import java.io.File;

class ScreenshotFileObserver extends FileObserver {
    final ScreenshotManager manager;
    Context context;
    String watchPath;
    ScreenshotCallback callback;

    /**
     * Holds only the latest created name, so a newer CREATE replaces it.
     */
    String createdFileName;
    boolean modified;

    public ScreenshotFileObserver(ScreenshotManager manager, Context context, String path, ScreenshotCallback callback) {
        super(path);
        this.manager = manager;
        this.context = context;
        this.watchPath = path;
        this.callback = callback;
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.CREATE:
                modified = false;
                createdFileName = path;
                manager.notifyStart(callback);
                break;
            case FileObserver.MODIFY:
                modified = true;
                break;
            case FileObserver.CLOSE_WRITE:
                // Ignores a close for another file, or a close with no MODIFY since the last
                // CREATE.
                if (path.equals(createdFileName) && modified)
                    handleFile(path);
                break;
            default:
                break;
        }
    }

    private void handleFile(String path) {
        String filePath = watchPath + File.separator + path;
        // Success is posted before the file is checked, so a failure can follow a success.
        manager.notifySuccess(callback);
        File file = new File(filePath);
        if (!file.exists())
            manager.notifyFail(callback);
        else {
            Bitmap bitmap = BitmapUtils.decodeSampled(context, Uri.fromFile(file), BitmapUtils.maxSize);
            if (bitmap == null) {
                manager.notifyFail(callback);
            } else {
                manager.notifyFinish(callback, bitmap);
            }
        }
    }
}
