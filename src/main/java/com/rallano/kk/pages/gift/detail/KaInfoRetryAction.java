/*
 * Two-way callback for a retry prompt on GuildGiftDetailPage. Confirm reloads with the stored
 * scene id and operation type, and cancel hides the page.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.DualCallback;

/**
 * 重试动作
 */
class KaInfoRetryAction implements DualCallback {

    final GuildGiftDetailPage owner;

    final int operType;
    final long sceneId;

    KaInfoRetryAction(GuildGiftDetailPage parent, long id, int type) {
        this.owner = parent;
        this.sceneId = id;
        this.operType = type;
    }

    @Override
    public void onConfirm() {
        // The operation type is kept along with the id, so the retry repeats the same kind of
        // request.
        this.owner.loadDetail(this.sceneId, this.operType);
    }

    @Override
    public void onCancel() {
        this.owner.hideAnimated(true);
    }
    
}
