/*
 * Maps a gift's status and hasCode, which bindGift fills with the remaining count, to the action
 * button: status 0 with count 0 is sold out, status 0 with any other count is claimable, status 1
 * is already claimed, and other statuses are unsupported. Only the claimable case is actionable,
 * and the category is always 4.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.gift.status.GiftStatus;

class GiftStatusItem implements GiftStatus {
    final GiftDetailPage page;
    private int status;
    private int hasCode;

    public GiftStatusItem( GiftDetailPage page, int status, int hasCode) {
        this.page = page;
        this.status = status;
        this.hasCode = hasCode;
    }

    @Override
    public String getLabel() {
        return this.status == 0 ?(this.hasCode == 0?"抢光":"领取"):(this.status == 1?"已领":"暂不支持");
    }

    @Override
    public int getCategory() {
        return 4;
    }

    @Override
    public boolean isActionable() {
        return this.status == 0?(this.hasCode == 0?false:true):(this.status == 1?false:false);
    }
}
