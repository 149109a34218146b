/*
 * On each animation frame, paints the item view's background in a fixed RGB color whose alpha is
 * the animator's current value.
 */
package com.rallano.kk.pages.chat;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HighlightItemTask owner;
    final View view;
    final ValueAnimator animator;

    HighlightUpdateListener(HighlightItemTask owner, View view, ValueAnimator animator) {
        this.owner = owner;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (view != null) {
            // The Integer cast holds because the animator is built with ofInt, and its 0 to 255
            // values fit argb's alpha range.
            view.setBackgroundColor(Color.argb((Integer)animator.getAnimatedValue(), 255, 253, 236));
        }
    }
}
