/*
 * Slides the popup content down from above its final position over 160 ms; on completion,
 * PopupAnimationListener shows the float layer.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

class PopupShowRunnable implements Runnable {

    final VideoWrapperView owner;
    final View view;

    PopupShowRunnable(VideoWrapperView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // Starting at minus the view's height needs the view to be laid out; before layout
        // getHeight is 0 and there would be no slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(160);
        animator.addListener(new PopupAnimationListener(this));
        animator.start();
    }
}
