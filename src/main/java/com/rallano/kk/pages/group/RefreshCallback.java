/*
 * Reaching the end of the list asks for the next page through loadMore(false), which appends
 * rather than refreshes.
 */
package com.rallano.kk.pages.group;

class RefreshCallback implements com.rallano.kk.lib.ui.LoadMoreListener {
    final MemberInfoPage page;

    RefreshCallback(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadMore(false);
    }
}
