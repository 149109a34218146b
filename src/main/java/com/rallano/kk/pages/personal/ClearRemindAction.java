/*
 * Confirm handler for removing a member from the blacklist. It asks BlacklistHelper to do the
 * removal and passes a ClearRemindCallback that reports back to the page; cancel leaves everything
 * as it was.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.pages.common.ConfirmCancelListener;

/**
 * 确定取消消息屏蔽的事件。
 */
class ClearRemindAction implements ConfirmCancelListener {

    /**
     * The page supplies the activity for the helper call and is the object the callback updates.
     */
    final MemberInfoPage page;
    final int targetId;
    final String targetName;
    final String remark;

    /**
     * The target values are passed unchanged to BlacklistHelper.removeFromBlacklist on confirm.
     */
    ClearRemindAction(MemberInfoPage page, int targetId, String targetName, String remark) {
        this.page = page;
        this.targetId = targetId;
        this.targetName = targetName;
        this.remark = remark;
    }

    @Override
    public void onConfirm() {
        // 点击进行操作
        BlacklistHelper.removeFromBlacklist(page.activity, targetId,
                targetName, remark, new ClearRemindCallback(this));
    }

    @Override
    public void onCancel() {
        // 取消什么也不做
    }
}
