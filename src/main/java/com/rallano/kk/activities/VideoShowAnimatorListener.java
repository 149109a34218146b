package com.rallano.kk.activities;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Shows the header when its show animation starts, the counterpart of VideoAnimatorListener.
 */
class VideoShowAnimatorListener implements Animator.AnimatorListener {
  final VideoPlayerActivity activity;

  VideoShowAnimatorListener(VideoPlayerActivity videoPlayerActivity) {
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    if (activity.headerLayout != null)
      activity.headerLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
