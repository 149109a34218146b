/*
 * Reveals the float layer once the popup's slide-in animation from PopupShowRunnable finishes;
 * PopupDismissListener hides it again. The start, cancel and repeat events need no action.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class PopupAnimationListener implements Animator.AnimatorListener {

    final PopupShowRunnable runnable;

    PopupAnimationListener(PopupShowRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        runnable.owner.floatLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
