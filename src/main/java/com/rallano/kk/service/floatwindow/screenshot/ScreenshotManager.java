/*
 * Process-wide singleton that gets screenshots in two ways. takeScreenshot runs a SnapShotTask
 * through TaskRunner.execute to capture as root into the cache directory. startWatching attaches a
 * file observer to the system screenshot folder. Both paths report progress through the notify
 * methods, which post callback tasks through TaskRunner.post. One observer is kept at a time, and
 * a new watch stops the previous one first.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.FileUtils;
import com.rallano.kk.utils.RootShell;

import java.io.File;

public class ScreenshotManager {
    private ScreenshotFileObserver fileObserver;
    Context context = GongHuiApplication.getInstance().getApplicationContext();
    /**
     * Created on the first getInstance call.
     */
    private static ScreenshotManager instance;

    public static ScreenshotManager getInstance() {
        if (instance == null)
            instance = new ScreenshotManager();
        return instance;
    }

    public static boolean isSupportedVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return true;
        else
            return false;
    }

    public static boolean hasRoot() {
        // Root is never reported below Ice Cream Sandwich; on newer versions it depends on the
        // root binary being present.
        if (isSupportedVersion())
            return RootShell.isRootBinaryPresent();
        else
            return false;
    }

    private ScreenshotManager() {
    }

    public void takeScreenshot(final ScreenshotCallback callback) {
        TaskRunner.execute(new SnapShotTask(this, callback));
    }

    public File getScreenshotFile(Context act, String name) {
        File des;
        String path = act.getCacheDir().getAbsolutePath();
        DisplayMetrics metric = act.getResources().getDisplayMetrics();
        int height = metric.heightPixels;
        int width = metric.widthPixels;

        // Allows for two frames at 4 bytes per pixel; for a 1080x1920 screen that is 1080*1920*2*4
        // = 16,588,800 bytes.
        long needSpace = height * width * 2 * 4;
        long useableSpace = act.getCacheDir().getUsableSpace();
        // When space is short, the File returned has an empty path and does not point into the
        // cache directory.
        if (useableSpace < needSpace) {
            des = new File("");// 返回一个不存在的
        } else {
            StringBuilder sb = new StringBuilder(path);
            sb.append(File.separator);
            sb.append(name);
            String target = sb.toString();

            des = new File(target);
        }
        return des;
    }

    public boolean startWatching(final ScreenshotCallback callback) {
        boolean result = false;
        // Without mounted external storage no observer is created, and any existing watch keeps
        // running.
        if (!FileUtils.isExternalStorageMounted()) {
            return false;
        } else {
            // Stops the previous observer so that one watch delivers events.
            stopWatching();
            fileObserver = new ScreenshotFileObserver(this, context, getScreenshotDirectory(), callback);
            fileObserver.startWatching();
            result = true;
        }
        return result;
    }

    public String getScreenshotDirectory() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuilder sb = new StringBuilder(dirPath);
        // 部分机型的系统截屏保存在 DCIM 下
        if (DeviceInfo.isXiaomiDevice())
            sb.append("/DCIM/Screenshots");
        else
            sb.append("/Pictures/Screenshots");

        return sb.toString();
    }

    public void stopWatching() {
        // fileObserver stays set, so a repeat call stops the same observer again.
        if (fileObserver != null)
            fileObserver.stopWatching();
    }

    /**
     * Each notify method wraps the callback in a task for TaskRunner.post, and each task skips a
     * null callback.
     */
    final void notifyStart(final ScreenshotCallback callback) {
        TaskRunner.post(new StartNotifyTask(this, callback));
    }

    final void notifyFail(final ScreenshotCallback callback) {
        TaskRunner.post(new FailNotifyTask(this, callback));
    }

    final void notifySuccess(final ScreenshotCallback callback) {
        TaskRunner.post(new SuccessNotifyTask(this, callback));
    }

    void notifyFinish(final ScreenshotCallback callback, final Bitmap bitmap) {
        TaskRunner.post(new FinishNotifyTask(this, callback, bitmap));
    }

}
