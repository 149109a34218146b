/*
 * Runnable posted with a delay on the fragment's handler; when it fires, it hides the player
 * controls.
 */
package com.rallano.kk.live.fragment.vedio;

class ControlsHideTask implements Runnable {
    final LiveVideoFragment fragment;

    ControlsHideTask(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideControls();
    }
}
