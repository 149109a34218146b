/*
 * Confirm callback that opens GuildRecommendPage with the gift's id; GuildRecommendPage.setData
 * keeps that id only if it arrives as a Long. Cancelling does nothing.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.gift.model.GiftInfo;

class GuildRecommendOpener implements ConfirmCancelListener {
    final GuildGiftHandler owner;
    final GiftInfo guildData;

    GuildRecommendOpener( GuildGiftHandler owner, GiftInfo guildData) {
        this.owner = owner;
        this.guildData = guildData;
    }

    @Override
    public void onConfirm() {
        owner.owner.showPage(GuildRecommendPage.class, true, guildData.getId());
    }

    @Override
    public void onCancel() {
    }
}
