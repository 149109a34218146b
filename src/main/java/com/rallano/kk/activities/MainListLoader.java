/*
 * Handles the guild ad list result. From a non-empty list with no error, it picks the direct-type
 * ad. If that ad is active and GuildAdHelper allows it, the ad's image is loaded with a
 * MainBitmapCallback, which then displays the ad.
 */
package com.rallano.kk.activities;

import java.util.List;

import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.guildad.helper.GuildAdHelper;
import com.rallano.kk.pages.guildad.model.GuildAd;

class MainListLoader implements ResultCallback2 {
  final MainActivity activity;

  MainListLoader(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onResult(Object data, int errorCode, boolean isError) {
    onListLoaded((List) data, errorCode, isError);
  }

  public void onListLoaded(List data, int errorCode, boolean isError) {
    // An error, a null list or an empty list ends here and shows nothing.
    if (!isError && data != null && data.size() > 0) {
      GuildAd adModel = GuildAd.pickDirectType(data);
      if (adModel.isDirectType() && adModel.isActive()
          && GuildAdHelper.shouldShow(adModel))
        ImageCacheManager.getCache().loadBitmap(adModel.imgUrl,
            new MainBitmapCallback(this, adModel));
    }
  }
}
