/*
 * Drives a screenshot request from the floating windows. With root, the first request shows a
 * one-time tips alert whose dismissal starts the capture, and later requests capture directly.
 * Without root, the first request shows the panel and an alert, and later requests show a hint
 * toast and watch the system screenshot folder for a limited time. The callbacks created here
 * route results back into showCropWindow, sendToCropWindow and startNoRootFlow, all through the
 * shared windowManager.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.guide.AlertWindow;
import com.rallano.kk.service.floatwindow.chat2.ChatFloatWindow;
import com.rallano.kk.service.floatwindow.voice.PanelFloatWindow;
import com.rallano.kk.service.floatwindow.share.ScreenshotCropWindow;

public class ScreenshotFlow {
    StandOutWindowManager windowManager;

    public ScreenshotFlow(StandOutWindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void takeScreenshot() {
        if (ScreenshotManager.hasRoot()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(windowManager.getContext());
            // The flag is written before the tips appear, so they show only once even if never
            // dismissed; commit writes it synchronously.
            if (!sp.getBoolean("pref_key_has_show_snap_shot_perssion_window", false)) {
                sp.edit().putBoolean("pref_key_has_show_snap_shot_perssion_window", true).commit();
                showRootTips();
            } else {
                captureWithRoot();
            }
            // Reported on both the tips branch and the direct capture branch.
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("take_screenshots_with_root`1``");
        } else {
            startNoRootFlow();
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("take_screenshots_with_root`0``");
        }
    }

    /**
     * 开启没有root的后续流程，拉起大界面或者开始监听
     */
    public void startNoRootFlow() {
        Context con = windowManager.getContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        // Once the no-root alert has been shown, later calls go straight to watching the system
        // screenshot folder.
        if (sp.getBoolean("pref_key_has_show_snap_shot_no_root_tips_window", false)) {
            Toast.makeText(con, "请在10秒内采用系统截屏，使用KK分享", Toast.LENGTH_SHORT).show();
            watchSystemScreenshot();
        } else {
            sp.edit().putBoolean("pref_key_has_show_snap_shot_no_root_tips_window", true).commit();
            // Shows the panel first, then the alert, then sends the alert a RootFailAlertCallback
            // whose dismissal starts watching.
            windowManager.show(PanelFloatWindow.class, null, false);
            windowManager.show(AlertWindow.class, null, false);
            windowManager.sendData(AlertWindow.class, AbstractFloatWindow.idCollapse, new RootFailAlertCallback(this));

        }

    }

    /**
     * AutoHideTask stops the watch 12000 ms after it starts, whether or not a screenshot arrived.
     */
    final void watchSystemScreenshot() {
        // 监听系统截屏文件夹
        startWatching();
        // 延迟结束监听
        TaskRunner.postDelayed(12000L, new AutoHideTask(this));
    }

    /**
     * 主动监听屏幕截图
     */
    private void startWatching() {
        // Below Ice Cream Sandwich nothing is watched, but the timed stop is still posted.
        if (ScreenshotManager.isSupportedVersion())
            ScreenshotManager.getInstance().startWatching(new SystemShotCallback(this));
    }

    public void stopWatching() {
        ScreenshotManager.getInstance().stopWatching();
    }

    public void showRootTips() {
        windowManager.show(AlertWindow.class, null, false);
        windowManager.sendData(AlertWindow.class, AbstractFloatWindow.idCollapse, new RootTipsAlertCallback(this));
    }

    /**
     * 拉起截屏
     */
    final void captureWithRoot() {
        // CaptureFailCallback decides what happens on failure and whether the bitmap reaches the
        // crop window.
        ScreenshotManager.getInstance().takeScreenshot(new CaptureFailCallback(this));
    }

    final boolean isChatOrPanelShowing() {
        return windowManager.isShowing(ChatFloatWindow.class) || windowManager.isShowing(PanelFloatWindow.class);
    }


    public void showCropWindow() {
        windowManager.show(ScreenshotCropWindow.class, null, false);
    }

    public void sendToCropWindow(Bitmap bitmap, boolean isPanelOn) {
        // Opens the crop window only when needed, so a window already opened at capture start is
        // reused.
        if (!windowManager.isShowing(ScreenshotCropWindow.class)) {
            windowManager.show(ScreenshotCropWindow.class, null, false);
        }
        int cmd;
        // For example, CaptureFailCallback passes true, which gives idMove; false would give
        // idRefresh.
        if (!isPanelOn)
            cmd = AbstractFloatWindow.idRefresh;
        else
            cmd = AbstractFloatWindow.idMove;
        windowManager.sendData(ScreenshotCropWindow.class, cmd, bitmap);
    }

}
