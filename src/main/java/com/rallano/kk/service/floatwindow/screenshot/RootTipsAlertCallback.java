/*
 * Supplies the alert shown once before the first rooted screenshot, giving its layout and button
 * text. When asked whether it can be dismissed, it closes the alert, starts the root capture
 * through ScreenshotFlow.captureWithRoot and returns true.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import com.rallano.kk.R;
import com.rallano.kk.service.floatwindow.guide.AlertContent;
import com.rallano.kk.service.floatwindow.guide.AlertWindow;

class RootTipsAlertCallback implements AlertContent {
    final ScreenshotFlow flow;

    RootTipsAlertCallback(ScreenshotFlow flow) {
        this.flow = flow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_floating_alert_content_for_root;
    }

    @Override
    public String getText() {
        return "我知道了";
    }

    @Override
    public boolean isDismissable() {
        flow.windowManager.closeWindow(AlertWindow.class);
        flow.captureWithRoot();
        return true;
    }
}
