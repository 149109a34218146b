/*
 * Receives the search state chosen on the zone page and opens a friend finder result page with it.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.pages.friendfinder.choosezone.FriendFinderResultPage;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class FriendSelectCallback implements PageCallback {
    final MessageItemClickListener owner;

    FriendSelectCallback(MessageItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object obj) {
        // The cast expects the zone page to deliver a SortKey; anything else throws
        // ClassCastException.
        onFriendSelected((SortKey) obj);
    }

    public void onFriendSelected(SortKey searchState) {
        FriendFinderResultPage resultPage = new FriendFinderResultPage(owner.page.activity);
        resultPage.applySearchState(searchState);
        resultPage.showWithData(null, true);
    }
}
