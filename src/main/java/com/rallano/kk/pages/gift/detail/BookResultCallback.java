/*
 * Handles the result of the booking call that GiftReceiveController.bookGift makes. When success
 * is false it changes the gift level, posts MESSAGE_GIFT_BOOK_LIST_CHANGED, shows an alert that
 * only has a close button and rebinds the status view. When success is true it does nothing.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.common.MessageAlertBuilder;

/**
 * 预订动作回调
 */
class BookResultCallback implements ResultCallback2<Void> {

    final GiftReceiveController owner;
    final int bookType;

    BookResultCallback(GiftReceiveController parent, int type) {
        this.owner = parent;
        this.bookType = type;
    }

    @Override
    public void onResult(Void data, int code, boolean success) {
        if (!success) {
            // bookGift always passes type 1, so on this path the level becomes 7, which
            // onActionClicked treats as the cancel-booking state.
            owner.page.giftDetail.setLevel(
                    bookType == 1 ? 7 : 6);
            // 通知预订列表已变更
            EventBus.getInstance().post(EventType.MESSAGE_GIFT_BOOK_LIST_CHANGED, null);
            // 成功弹窗
            new MessageAlertBuilder(owner.page.getActivity())
                    .setTitle("预订成功")
                    .setAlertText("获得优先领号权，可提前30分钟领号！请留意消息。")
                    .bindCancel()
                    .setCancelText("关闭")
                    .setConfirmVisible(false)
                    .build().showWithData(null, false);
            // This runs after setLevel, so GiftStatusFactory builds the status from the new level.
            owner.refreshStatusView(owner.page.giftDetail);
        }
    }
}
