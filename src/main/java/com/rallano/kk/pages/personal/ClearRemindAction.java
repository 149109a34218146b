package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.pages.common.ConfirmCancelListener;

/**
 * 确定取消消息屏蔽的事件。
 */
class ClearRemindAction implements ConfirmCancelListener {

    final MemberInfoPage page;
    final int settingId;
    final String settingName;
    final String settingValue;

    /**
     * The setting values are passed unchanged to BlacklistHelper.removeFromBlacklist on confirm.
     */
    ClearRemindAction(MemberInfoPage page, int settingId, String settingName, String settingValue) {
        this.page = page;
        this.settingId = settingId;
        this.settingName = settingName;
        this.settingValue = settingValue;
    }

    @Override
    public void onConfirm() {
        // 点击进行操作
        BlacklistHelper.removeFromBlacklist(page.activity, settingId,
                settingName, settingValue, new ClearRemindCallback(this));
    }

    @Override
    public void onCancel() {
        // 取消什么也不做
    }
}
