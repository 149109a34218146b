/*
 * Slides the panel window to a screen edge and, when the slide ends, swaps the talk button to the
 * icon for the chosen edge. stateId picks that icon, defaults to SNAP_LEFT, and must be set
 * through setStateId before the animation ends.
 */
package com.rallano.kk.service.floatwindow.voice;

import android.animation.Animator;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.floatwindow.ui.helper.EdgeSnapper;
import com.rallano.kk.service.floatwindow.ui.helper.SnapAnimationCallback;
import com.rallano.kk.lib.standout.ui.WindowView;

class AnimatedHideTask implements SnapAnimationCallback, Runnable {
    final PanelFloatWindow owner;
    int stateId = EdgeSnapper.SNAP_LEFT;

    AnimatedHideTask(PanelFloatWindow panel) {
        this.owner = panel;
    }

    public void setStateId(int id) {
        this.stateId = id;
    }

    @Override
    public void run() {
        // Checks showing by class, then fetches the window by owner.id; if nothing is showing it
        // only logs.
        if (!owner.windowManager.isShowing(PanelFloatWindow.class)) {
            Logger.error("try to hide window but window has not exit!");
        } else {
            WindowView window = owner.windowManager.getWindow(owner.id);
            EdgeSnapper.slideToEdge(owner.context, window, this);
            // Set when the slide starts, not when it ends.
            owner.hiddenAtEdge = true;
        }
    }

    @Override
    public void onSnapStart(Animator animator) {
    }

    @Override
    public void onSnapEnd(Animator animator) {
        final int resId = owner.getEdgeIcon(this.stateId);
        owner.talkButton.setBackgroundResource(resId);
        // The tag keeps the edge id on the button for later reads.
        owner.talkButton.setTag(this.stateId);
        owner.layoutUnreadIcon(stateId);
    }

    @Override
    public void onSnapCancel(Animator animator) {
    }

    @Override
    public void onSnapRepeat(Animator animator) {
    }
}
