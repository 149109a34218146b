/*
 * Parses the ad list response for CompetitionAdController and writes straight into that
 * controller's package-private fields. Valid entries fill the owner's three parallel lists, the
 * slideshow is pointed at the image URLs and an auto-scroller is started. An empty result hides
 * the banner, and a failed one is only logged.
 */
package com.rallano.kk.pages.main.match;

import com.rallano.kk.common.ui.ViewPagerAutoScroller;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class AdLoadCallback
  implements ResultCallback2
{
  final CompetitionAdController owner;

  AdLoadCallback(CompetitionAdController owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(Object result, int code, boolean failed)
  {
    // Throws ClassCastException if the result is not a JSONObject; a null result passes through
    // and, like a failure, is only logged.
    onAdsLoaded((JSONObject)result, code, failed);
  }

  public void onAdsLoaded(JSONObject data, int code, boolean failed)
  {
    // Reset first, so any path that doesn't reach a successful display leaves loadAds free to
    // fetch again on its next call.
    this.owner.loaded = false;
    if ((!failed) && (data != null))
    {
      JSONArray list = data.optJSONArray("list");
      if ((list != null) && (list.length() != 0))
      {
        this.owner.imageUrls.clear();
        this.owner.actionUrls.clear();
        this.owner.adIds.clear();
        // The interval has a floor of 3000 ms: a missing value gives 5000, and a value of 2000
        // becomes 3000.
        long interval = Math.max(data.optInt("scroll_interval", 5000), 3000L);
        int count = list.length();
        for (int index = 0; index < count; index++)
        {
          JSONObject item = list.optJSONObject(index);
          if (item == null)
            continue;
          String imageUrl = item.optString("img_url");
          String actionUrl = item.optString("action_url");
          long adId = item.optLong("id");
          // optString yields an empty string for a missing key, so an entry lacking either URL is
          // dropped from all three lists, which keeps them index-aligned for onItemClick.
          if (("".equals(imageUrl)) || ("".equals(actionUrl)))
            continue;
          this.owner.imageUrls.add(imageUrl);
          this.owner.actionUrls.add(actionUrl);
          this.owner.adIds.add(adId);
        }
        if ((this.owner.imageUrls.size() != 0) && (this.owner.actionUrls.size() != 0))
        {
          this.owner.banner.getSlideshow().setData(this.owner.imageUrls);
          this.owner.banner.getSlideshow().setCurrentPage(0);
          this.owner.banner.show();
          this.owner.loaded = true;
          if (this.owner.scroller == null)
          {
            this.owner.scroller = new ViewPagerAutoScroller(this.owner.banner.getSlideshow().getViewPager());
            this.owner.scroller.setPageChangeListener(this.owner.banner.getSlideshow());
            // The interval is applied only when the scroller is first created.
            this.owner.scroller.setIntervalMillis(interval);
          }

          this.owner.scroller.start();
          return;
        }
        this.owner.hideAds();
        return;
      }
      this.owner.hideAds();
      return;
    }
    Logger.warn("Fail data loading at CompetitionADController.");
  }
}
