/*
 * Receives the loaded image for a guild ad and shows it as a GuildAdPage. It does so only when the
 * bitmap is non-null and the main activity is still active.
 */
package com.rallano.kk.activities;

import android.graphics.Bitmap;

import com.rallano.kk.lib.cache.image.BitmapCallback;
import com.rallano.kk.pages.guildad.helper.GuildAdHelper;
import com.rallano.kk.pages.guildad.model.GuildAd;
import com.rallano.kk.pages.guildad.page.GuildAdPage;

class MainBitmapCallback implements BitmapCallback {
  final MainListLoader parent;
  final GuildAd result;

  MainBitmapCallback(MainListLoader mainListLoader, GuildAd guildAd) {
    this.parent = mainListLoader;
    this.result = guildAd;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    if (bitmap != null && MainActivity.isActive) {
      // The ad is marked as shown only on this path, so a failed load or an inactive activity
      // records nothing.
      GuildAdHelper.markShown(result);
      GuildAdPage page = new GuildAdPage(parent.activity.getPageContext(), result);
      page.showWithData(bitmap, true);
    }
  }
}
