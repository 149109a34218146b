/*
 * Contract between GiftDetailPage2 and the status-specific handler that applyStatusView installs
 * as its listener.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

import com.rallano.kk.pages.gift.model.GiftInfo;

/**
 * 礼包详情数据监听.
 */
public interface GiftDetailListener {

    /**
     * 礼包详情数据加载完毕时.
     * @param detail 礼包详情
     */
    void onGiftLoaded(GiftInfo detail);
    
    /**
     * GiftDetailPage2.onCodeItemClick forwards to this method when a listener is set.
     */
    void onGiftViewClick(View v);
    
}
