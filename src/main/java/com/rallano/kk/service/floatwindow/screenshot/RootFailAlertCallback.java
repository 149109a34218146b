/*
 * Supplies the alert shown on the first no-root screenshot request, giving its layout and button
 * text. When asked whether it can be dismissed, it closes the alert, starts a timed watch of the
 * system screenshot folder and returns true.
 */
package com.rallano.kk.service.floatwindow.screenshot;

import com.rallano.kk.R;
import com.rallano.kk.service.floatwindow.guide.AlertContent;
import com.rallano.kk.service.floatwindow.guide.AlertWindow;

class RootFailAlertCallback implements AlertContent {

    final ScreenshotFlow flow;

    RootFailAlertCallback(ScreenshotFlow flow) {
        this.flow = flow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_floating_alert_content_get_root_fail;
    }

    @Override
    public String getText() {
        return "我知道了";
    }

    @Override
    public boolean isDismissable() {
        flow.windowManager.closeWindow(AlertWindow.class);
        flow.watchSystemScreenshot();
        return true;
    }

}
