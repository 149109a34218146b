/*
 * Result handler for the unblock request; it reaches the MemberInfoPage through the action and
 * changes isBlacklisted only when success is false.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * 取消屏蔽消息操作后的结果回调。
 */
class ClearRemindCallback implements ResultCallback2<Void> {

    final ClearRemindAction action;

    ClearRemindCallback(ClearRemindAction action) {
        this.action = action;
    }

    @Override
    public void onResult(Void r, int code, boolean success) {
        if (!success) {
            action.page.isBlacklisted = false;
        }
    }
}
