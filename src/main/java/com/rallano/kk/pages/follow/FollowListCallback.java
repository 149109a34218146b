package com.rallano.kk.pages.follow;

import android.widget.Toast;

import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

/**
 * Receives one page of topics. A first page (reload false) replaces the list, a later page is
 * appended. Load more stays on while the list holds currentSize items, i.e. every page so far was
 * full.
 */
class FollowListCallback implements ResultCallback2 {

    final GameDetailPage page;
    final boolean preserved;
    final boolean reload;
    final int currentSize;

    FollowListCallback(GameDetailPage page, boolean preserved, boolean reload, int currentSize) {
        super();
        this.page = page;
        this.preserved = preserved;
        this.reload = reload;
        this.currentSize = currentSize;
    }

    @Override
    public void onResult(Object data, int errorCode, boolean failed) {
        onTopicsLoaded((List) data, errorCode, failed);
    }

    public void onTopicsLoaded(List topics, int errorCode, boolean failed) {
        page.refreshing = false;
        if (failed) {
            Toast.makeText(page.activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (topics != null) {
            if (!reload) {
                page.topicList.clear();
            }
            page.topicList.addAll(topics);
            // A reload keeps the scroll past the header only when it brought topics.
            page.hasMoreTopics = preserved && !topics.isEmpty();
            page.adapter.notifyDataSetChanged();
        }
        page.emptyLayout.setVisibility(page.topicList.isEmpty() ? android.view.View.VISIBLE
                : android.view.View.GONE);
        page.mListViewContainer.getOverScrollListView()
                .setLoadMoreEnabled(!failed && page.topicList.size() >= currentSize);
        if (reload) {
            page.mListViewContainer.refreshComplete();
        } else {
            page.mListViewContainer.showState(LoadState.NONE);
        }
    }
}
