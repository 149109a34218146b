/*
 * Forwards pull-to-load-more gestures to VerificationMsgPage.loadMessages, which fetches the page
 * at the current pageIndex.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.lib.ui.LoadMoreListener;

class MsgLoadMoreListener implements LoadMoreListener {
    final VerificationMsgPage page;

    MsgLoadMoreListener(VerificationMsgPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadMessages();
    }
}
