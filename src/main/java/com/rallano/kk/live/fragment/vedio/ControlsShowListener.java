/*
 * Listener for the show animation started in LiveVideoFragment.showControls; it marks the controls
 * visible only after the slide-in completes.
 */
package com.rallano.kk.live.fragment.vedio;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ControlsShowListener implements AnimatorListener {
    final LiveVideoFragment fragment;

    ControlsShowListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        // Until this runs, a tap still sees the old false value and calls showControls again.
        fragment.controlsVisible = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {}
}
