/*
 * Restores a highlighted chat item's background to the given color when its highlight animation
 * ends or is cancelled.
 */
package com.rallano.kk.pages.chat;

import android.animation.Animator;
import android.view.View;

class HighlightAnimatorListener implements Animator.AnimatorListener {
    final HighlightItemTask owner;
    final View view;
    final int color;

    HighlightAnimatorListener(HighlightItemTask owner, View view, int color) {
        this.owner = owner;
        this.view = view;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The null guard matches the update listener, so a missing item view is ignored at every
        // stage of the animation.
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancel caused by scrolling puts the normal background back at once instead of leaving
        // a half-tinted item.
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
