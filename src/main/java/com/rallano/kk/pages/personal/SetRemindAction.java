/*
 * Confirm handler for blocking a member. It calls BlacklistHelper.addToBlacklist and passes a
 * SetRemindCallback that later updates the page; cancel does nothing.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.pages.common.ConfirmCancelListener;

/**
 * 执行消息屏蔽的确认事件。
 */
class SetRemindAction implements ConfirmCancelListener {

    /**
     * The page supplies the activity for the helper call and receives the flag changes from the
     * callback.
     */
    final MemberInfoPage page;
    final int targetId;
    final String targetName;
    final String remark;

    /**
     * The three target values are passed unchanged to BlacklistHelper when the user confirms.
     */
    SetRemindAction(MemberInfoPage page, int targetId, String targetName, String remark) {
        this.page = page;
        this.targetId = targetId;
        this.targetName = targetName;
        this.remark = remark;
    }

    @Override
    public void onConfirm() {
        // 点击进行操作
        BlacklistHelper.addToBlacklist(page.activity, targetId,
                targetName, remark, new SetRemindCallback(this));
    }

    @Override
    public void onCancel() {
        // 取消什么也不做
    }
}
