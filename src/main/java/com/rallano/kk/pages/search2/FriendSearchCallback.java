/*
 * Dialog callback for friend search that keeps its owning page and does nothing when called.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.pages.common.SimpleCallback;

class FriendSearchCallback implements SimpleCallback {
    @Override
    public void onCallback() {
    }

    final SearchPage owner;

    FriendSearchCallback(SearchPage searchPage) {
        owner = searchPage;
    }
}
