/*
 * Ends one popup notification on the panel and then starts the next queued one.
 */
package com.rallano.kk.service.floatwindow.voice;

import com.rallano.kk.service.floatwindow.popup.MessagePopupView;

class ReleaseTask implements Runnable {
    final PanelFloatWindow owner;
    final MessagePopupView session;

    ReleaseTask(PanelFloatWindow panel, MessagePopupView view) {
        this.owner = panel;
        this.session = view;
    }

    @Override
    public void run() {
        release();

        // Clears the owner's reference only if it still points to this task, so a newer task is
        // kept.
        if (owner.notificationTask == this) {
            owner.notificationTask = null;
        }

        owner.playNextQueued();
    }

    /**
     * Can be called alone to dismiss without advancing the queue.
     */
    public void release() {
        if (this.session != null) {
            this.session.dismiss();
        }
        owner.hasNotification = false;
    }
}
