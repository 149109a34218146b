/*
 * Holds a ChatCreatorActivity for a SimpleCallback whose callback does nothing when invoked.
 */
package com.rallano.kk.activities;

import com.rallano.kk.pages.common.SimpleCallback;

class CreatorCloseCallback implements SimpleCallback {
  final ChatCreatorActivity activity;

  CreatorCloseCallback(ChatCreatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCallback() {
  }
}
