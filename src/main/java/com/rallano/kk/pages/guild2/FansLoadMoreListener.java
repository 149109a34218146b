/*
 * Load-more callback that asks FansMemberPage for the next page of the current mode, without
 * refreshing.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.lib.ui.LoadMoreListener;

class FansLoadMoreListener implements LoadMoreListener
{
	final FansMemberPage page;

    FansLoadMoreListener(FansMemberPage fm)
    {
        page = fm;
    }

    public void onLoadMore()
    {
        page.loadFans(false);
    }
}
