/*
 * Receives a SortKey chosen on a page and opens a friend finder result page searched with it.
 */
package com.rallano.kk.activities;

import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.pages.friendfinder.choosezone.FriendFinderResultPage;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class FriendFinderCallback implements PageCallback {
  final MainActivity activity;

  FriendFinderCallback(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onResult(Object result) {
    showFriendFinder((SortKey) result);
  }

  /**
   * 好友查找
   */
  public void showFriendFinder(SortKey sortKey) {
    // Each result builds a new page. The search state is applied before the page is shown with
    // null data.
    FriendFinderResultPage page = new FriendFinderResultPage(activity);
    page.applySearchState(sortKey);
    page.showWithData(null, true);
  }
}
