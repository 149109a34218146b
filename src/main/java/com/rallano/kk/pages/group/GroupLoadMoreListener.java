/*
 * Load-more hook for the search result list: it re-runs searchGroups with the box's current text,
 * and because searchGroups pre-increments pageNumber, this requests the next page.
 */
package com.rallano.kk.pages.group;

class GroupLoadMoreListener implements com.rallano.kk.lib.ui.LoadMoreListener {
    final SearchGroupPage page;

    GroupLoadMoreListener(SearchGroupPage searchGroup) {
        this.page = searchGroup;
    }

    public void onLoadMore() {
        this.page.searchGroups(this.page.mEtSearchGroup.getText().toString());
    }
}
