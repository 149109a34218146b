/*
 * Handles events from the root capture path: at start it opens the crop window, and on failure it
 * either falls back to the no-root flow when the panel is open or shows a retry toast. The
 * captured flag is set only on the toast branch, and it stops a later finish event from forwarding
 * a bitmap to the crop window.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.service.floatwindow.voice.PanelFloatWindow;
import com.rallano.kk.service.floatwindow.share.ScreenshotCropWindow;

class CaptureFailCallback implements ScreenshotCallback {
    final ScreenshotFlow flow;
    boolean captured;

    CaptureFailCallback(ScreenshotFlow flow) {
        this.flow = flow;
        captured = false;
    }

    @Override
    public void onCaptureFail() {
        // Closes the crop window that onCaptureStart may already have opened.
        if (flow.windowManager.isShowing(ScreenshotCropWindow.class)) {
            flow.windowManager.closeWindow(ScreenshotCropWindow.class);
        }

        // 控制面板开着时，转入没有root的流程
        if (flow.windowManager.isShowing(PanelFloatWindow.class)) {
            flow.startNoRootFlow();
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("take_screenshots_fail_big_tips```");
        } else {
            // 弹截屏失败的提示
            captured = true;
            Toast.makeText(flow.windowManager.getContext(), "截屏失败，请重试", Toast.LENGTH_SHORT).show();
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("take_screenshots_fail_small_tips```");
        }
    }

    @Override
    public void onCaptureSucceed() {

    }

    @Override
    public void onCaptureFinish(Bitmap bitmap) {
        // 如果弹出了提示截屏失败提示，此时(boolean captured = true;)不允许继续也拉大图处理
        if (!captured) {
            // 后续流程
            if (flow.isChatOrPanelShowing()) {
                // Passing true makes ScreenshotFlow.sendToCropWindow send idMove rather than
                // idRefresh.
                flow.sendToCropWindow(bitmap, true);
            }
        }
    }

    @Override
    public void onCaptureStart() {
        flow.showCropWindow();
    }

}
