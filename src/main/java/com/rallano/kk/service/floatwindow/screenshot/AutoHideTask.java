/*
 * Runnable that ends the screenshot-folder watch when run; ScreenshotFlow posts it with a delay.
 */
package com.rallano.kk.service.floatwindow.screenshot;

class AutoHideTask implements Runnable{
    final ScreenshotFlow flow;

    AutoHideTask(ScreenshotFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.stopWatching();
    }
}
