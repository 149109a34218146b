/*
 * Dialog callback for group search that keeps its owning page and does nothing when called.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.pages.common.SimpleCallback;

class GroupSearchCallback implements SimpleCallback {
    @Override
    public void onCallback() {
    }

    final SearchPage owner;

    GroupSearchCallback(SearchPage searchPage) {
        owner = searchPage;
    }
}
