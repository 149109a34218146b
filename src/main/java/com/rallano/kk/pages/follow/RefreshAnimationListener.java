package com.rallano.kk.pages.follow;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shared by the jump-in and jump-out animations of the refresh button: the button is shown when
 * jumping in starts and hidden when jumping out ends.
 */
class RefreshAnimationListener implements Animation.AnimationListener {

    final GameDetailPage page;

    RefreshAnimationListener(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == page.jumpInAnimation) {
            page.mBtnRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == page.jumpOutAnimation) {
            page.mBtnRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
