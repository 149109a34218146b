/*
 * Confirm handler for the cancel-booking alert. On confirm it calls AppUtils.bookScene with the
 * gift's end time, which parseKaInfo fills from the "scene_id" key, and the stored type, and it
 * passes the result to BookRetryResultCallback.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.ConfirmListener;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.utils.AppUtils;

/**
 * 取消预订确认操作
 */
class BookConfirmAction implements ConfirmListener {
    
    /**
     * BookRetryResultCallback reads this, and bookType, back through its owner field to reach the
     * page and choose the new level.
     */
    final GiftReceiveController owner;
    final GiftInfo gift;
    final int bookType;

    BookConfirmAction(GiftReceiveController parent, GiftInfo detail, int type) {
        this.owner = parent;
        this.gift = detail;
        this.bookType = type;
    }

    @Override
    public void onConfirm() {
        AppUtils.bookScene(this.owner.page.getActivity(), this.gift.getEndTime(),
                bookType, new BookRetryResultCallback(this));
    }
}
