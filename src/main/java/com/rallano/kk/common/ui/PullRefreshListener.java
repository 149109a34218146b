package com.rallano.kk.common.ui;

import com.rallano.kk.lib.ui.DataCallback;

/**
 * 列表下拉刷新：开始时隐藏状态视图并转给容器的刷新监听，结束时显示待定的状态
 */
class PullRefreshListener implements DataCallback {
    final OverScrollListViewContainer container;

    PullRefreshListener(OverScrollListViewContainer container) {
        this.container = container;
    }

    @Override
    public void onSuccess(Object data) {
        container.hideStateViews();
        if (container.refreshListener != null) {
            container.refreshListener.onSuccess(data);
        }
    }

    @Override
    public void onFinished() {
        container.applyState();
        if (container.refreshListener != null) {
            container.refreshListener.onFinished();
        }
    }
}
