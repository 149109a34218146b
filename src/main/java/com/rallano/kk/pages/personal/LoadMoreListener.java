/*
 * Each load-more request shows twenty more reply rows, and load-more is turned off once the shown
 * count reaches the number of loaded entries.
 */
package com.rallano.kk.pages.personal;

class LoadMoreListener implements com.rallano.kk.lib.ui.OnLoadMoreListener{

    final ReplyListPage page;
    
    LoadMoreListener(ReplyListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.displayCount += 20;
        page.adapter.notifyDataSetChanged();
        if (page.displayCount >= page.statusList.length()) {
            page.mLvStatusList.setLoadMoreEnabled(false);
        }

    }

}
