/*
 * Turns a pull-to-load-more gesture into a request for the next page of the user's posts, not a
 * refresh.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.ui.LoadMoreListener;

class MemberInfoLoadMoreListener implements LoadMoreListener
{
    final MemberInfoPage page;

    MemberInfoLoadMoreListener(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onLoadMore()
    {
        this.page.loadPage(false);
    }
}
