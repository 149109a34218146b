/*
 * Result handler for the block request; only when success is false does it set the page's isFriend
 * to false and isBlacklisted to true.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * 屏蔽消息操作后的结果回调。
 */
class SetRemindCallback implements ResultCallback2<Void> {

    final SetRemindAction action;

    SetRemindCallback(SetRemindAction action) {
        this.action = action;
    }

    @Override
    public void onResult(Void r, int code, boolean success) {
        if (!success) {
            action.page.isFriend = false;
            action.page.isBlacklisted = true;
        }
    }
}
