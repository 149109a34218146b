/*
 * Dialog callback that finishes the image viewer on any result. Because of the cast, the result
 * must be null or a String; it is otherwise unused.
 */
package com.rallano.kk.activities;

import com.rallano.kk.pages.common.DialogCallback;

class ImageViewerCloseCallback implements DialogCallback {
  final ImageViewerActivity activity;

  ImageViewerCloseCallback(ImageViewerActivity imageViewerActivity) {
    this.activity = imageViewerActivity;
  }

  @Override
  public void onResult(Object result) {
    closeOnResult((String) result);
  }

  public void closeOnResult(String result) {
    activity.finish();
  }
}
