/*
 * Listener for the hide animation started in LiveVideoFragment.hideControls; it clears the
 * fragment's controlsVisible flag once the animation finishes.
 */
package com.rallano.kk.live.fragment.vedio;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ControlsHideListener implements AnimatorListener {
    final LiveVideoFragment fragment;

    ControlsHideListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        // The flag changes only at the end, so during the animation a tap still sees the controls
        // as visible.
        fragment.controlsVisible = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {}
}
