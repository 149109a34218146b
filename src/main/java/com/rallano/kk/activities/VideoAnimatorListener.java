/*
 * Animator listener for the player header. When an animation ends, it sets the header to GONE so
 * it takes no layout space. The start, cancel and repeat callbacks do nothing.
 */
package com.rallano.kk.activities;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class VideoAnimatorListener implements Animator.AnimatorListener {
  final VideoPlayerActivity activity;

  VideoAnimatorListener(VideoPlayerActivity videoPlayerActivity) {
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Skipped when the activity has no header layout.
    if (activity.headerLayout != null)
      activity.headerLayout.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
