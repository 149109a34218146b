/*
 * Dialog listener built by RelationActionPanel.confirmBlacklist. On confirm it calls
 * BlacklistHelper.addToBlacklist with the stored user id, nickname and logo, using the panel's
 * activity, and passes a BlacklistResultCallback to update the panel. Cancel does nothing.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.blacklist.BlacklistHelper;

class BlacklistConfirm implements ConfirmCancelListener {
    final RelationActionPanel panel;
    final int userId;
    final String nickName;
    final String logoUrl;

    BlacklistConfirm(RelationActionPanel panel, int userId,
                     String nickname, String logoUrl) {
        this.panel = panel;
        this.userId = userId;
        this.nickName = nickname;
        this.logoUrl = logoUrl;
    }

    @Override
    public void onConfirm() {
        BlacklistHelper.addToBlacklist(panel.activity, userId, nickName,
                logoUrl, new BlacklistResultCallback(this));
    }

    @Override
    public void onCancel() {

    }

}
