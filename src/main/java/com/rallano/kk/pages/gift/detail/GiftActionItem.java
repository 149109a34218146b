/*
 * Adjusts ApplyStatus for users outside any guild: status 5 while the current user's guildId is 0
 * becomes a claimable "领取" action, and every other case keeps the parent's label and
 * actionability.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.gift.status.ApplyStatus;

class GiftActionItem extends ApplyStatus {
    final GuildGiftHandler owner;
    private int status;

    public GiftActionItem( GuildGiftHandler owner, int status) {
        super(status);
        this.owner = owner;
        this.status = status;
    }

    @Override
    public String getLabel() {
        return this.status == 5 && GongHuiApplication.getInstance().getCurrentUser().guildId ==0 ?"领取":super.getLabel();
    }

    @Override
    public boolean isActionable() {
        return this.status == 5 && GongHuiApplication.getInstance().getCurrentUser().guildId ==0 ?true:super.isActionable();
    }
}
