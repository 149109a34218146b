package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.pages.common.ConfirmCancelListener;

/**
 * 执行消息屏蔽的确认事件。
 */
class SetRemindAction implements ConfirmCancelListener {

    final MemberInfoPage page;
    final int settingId;
    final String settingName;
    final String settingValue;

    /**
     * The three setting values are passed unchanged to BlacklistHelper when the user confirms.
     */
    SetRemindAction(MemberInfoPage page, int settingId, String settingName, String settingValue) {
        this.page = page;
        this.settingId = settingId;
        this.settingName = settingName;
        this.settingValue = settingValue;
    }

    @Override
    public void onConfirm() {
        // 点击进行操作
        BlacklistHelper.addToBlacklist(page.activity, settingId,
                settingName, settingValue, new SetRemindCallback(this));
    }

    @Override
    public void onCancel() {
        // 取消什么也不做
    }
}
