/*
 * Confirmation listener that opens the system APN settings screen through the main activity once
 * the user confirms.
 */
package com.rallano.kk.activities;

import android.content.Intent;

import com.rallano.kk.pages.common.ConfirmListener;

class ApnSettingsAction implements ConfirmListener {

  final MainActivity activity;

  ApnSettingsAction(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onConfirm() {
    activity.startActivity(new Intent("android.settings.APN_SETTINGS"));
  }
}
