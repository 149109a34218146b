package com.rallano.kk.common.ui;

import android.view.View;

/**
 * 点击无网络提示时重新刷新列表
 */
class NoNetRetryListener implements View.OnClickListener {
    final OverScrollListViewContainer container;

    NoNetRetryListener(OverScrollListViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hideStateViews();
        container.listView.startRefresh(null);
    }
}
