/*
 * Dialog listener built by RelationActionPanel.confirmAddFriend. On confirm it calls
 * BlacklistHelper.removeFromBlacklist with the stored user id, nickname and logo, using the
 * panel's activity, and passes an AddFriendResultCallback to update the panel. Cancel does
 * nothing.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.blacklist.BlacklistHelper;

class AddFriendConfirm implements ConfirmCancelListener {
    final RelationActionPanel panel;
    final int userId;
    final String nickName;
    final String logoUrl;

    AddFriendConfirm(RelationActionPanel panel, int userId,
                     String nickname, String logoUrl) {
        this.panel = panel;
        this.userId = userId;
        this.nickName = nickname;
        this.logoUrl = logoUrl;
    }

    @Override
    public void onConfirm() {
        BlacklistHelper.removeFromBlacklist(panel.activity, userId,
                nickName, logoUrl, new AddFriendResultCallback(this));
    }

    @Override
    public void onCancel() {

    }

}
