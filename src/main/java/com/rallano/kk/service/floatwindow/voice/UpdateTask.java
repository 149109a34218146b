/*
 * Runnable that, when posted, calls the panel's onServiceReady.
 */
package com.rallano.kk.service.floatwindow.voice;

class UpdateTask implements Runnable {
    final PanelFloatWindow owner;

    UpdateTask(PanelFloatWindow panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        owner.onServiceReady();
    }
}
