/*
 * Handles the result of the cancel-booking call that BookConfirmAction starts, and reaches the
 * page through owner.owner. When success is false it changes the level, posts the book-list change
 * event, queues a ReminderCancelTask on TaskRunner and rebinds the status view.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

/**
 * 取消预订结果回调
 */
class BookRetryResultCallback implements ResultCallback2<Void> {

    final BookConfirmAction owner;

    BookRetryResultCallback(BookConfirmAction parent) {
        this.owner = parent;
    }

    @Override
    public void onResult(Void data, int code, boolean success) {
        if (!success) {
            // confirmCancelBook passes type 0, so the level goes from 7 back to 6, which
            // onActionClicked treats as bookable again.
            owner.owner.page.giftDetail.setLevel(
                    owner.bookType == 1 ? 
                    7 : 6);
            EventBus.getInstance().post(EventType.MESSAGE_GIFT_BOOK_LIST_CHANGED, null);
            TaskRunner.execute(new ReminderCancelTask(this));
            this.owner.owner.refreshStatusView(owner.owner.page.giftDetail);
        }
    }
}
