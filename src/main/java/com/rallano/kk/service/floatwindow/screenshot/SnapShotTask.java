/*
 * Runs through TaskRunner.execute and captures the screen as root into a cache file, with
 * SnapShotCallback relaying the result.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import com.rallano.kk.utils.ScreenCapture;

import java.io.File;

class SnapShotTask implements Runnable {
    final ScreenshotManager manager;
    final ScreenshotCallback callback;

    SnapShotTask(ScreenshotManager manager, final ScreenshotCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // FIXME 如果用户快速点击，文件名可能相同
        String fileName = "snap_shot_" + System.currentTimeMillis();
        // When the cache lacks space this File has an empty path, and its absolute path is still
        // passed to captureScreen.
        File file = manager.getScreenshotFile(manager.context, fileName);
        ScreenCapture.captureScreen(file.getAbsolutePath(), new SnapShotCallback(this));
    }
}
