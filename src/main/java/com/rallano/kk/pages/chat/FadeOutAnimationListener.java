package com.rallano.kk.pages.chat;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the faded view once the fade-out animation ends.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeOutScrollListener owner;

    FadeOutAnimationListener(FadeOutScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
