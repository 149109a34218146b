/*
 * Runnable that refreshes the panel's target name when posted, by calling refreshTargetName.
 */
package com.rallano.kk.service.floatwindow.voice;

class RefreshTask implements Runnable {
    final PanelFloatWindow owner;

    RefreshTask(PanelFloatWindow panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        owner.refreshTargetName();
    }
}
