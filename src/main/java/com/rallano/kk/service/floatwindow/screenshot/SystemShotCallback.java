/*
 * Receives events from watching the system screenshot folder. Start and finish are posted to the
 * EventBus, with the bitmap attached on finish. Success shows a toast, and failure is ignored.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

class SystemShotCallback implements ScreenshotCallback {
    final ScreenshotFlow flow;

    SystemShotCallback(ScreenshotFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onCaptureFail() {
    }

    @Override
    public void onCaptureSucceed() {
        Toast.makeText(flow.windowManager.getContext(), "截屏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCaptureFinish(Bitmap bitmap) {
        // 通知系统截屏完成
        EventBus.getInstance().post(EventType.ON_SYSTEM_SNAP_SHOT_FINISH, bitmap);
    }

    @Override
    public void onCaptureStart() {
        // 通知系统截屏开始
        EventBus.getInstance().post(EventType.ON_SYSTEM_SNAP_SHOT_START, null);
        // Reported each time a new file is created in the watched folder, because every CREATE
        // triggers onCaptureStart.
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("take_screenshots_with_sys```");
    }
}
