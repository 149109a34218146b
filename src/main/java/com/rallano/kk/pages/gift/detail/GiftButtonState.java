/*
 * Derives the claim button from a guild gift, where rank is the remaining stock and level 1 means
 * already claimed. Rank 0 shows "抢光", level 1 shows "已领取", and anything else shows "领取", which is
 * the only actionable case.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.gift.status.GiftStatus;

class GiftButtonState implements GiftStatus {
	
	final GuildGiftDetailPage page;
	final GiftInfo giftInfo;
	
	GiftButtonState(GuildGiftDetailPage page, GiftInfo giftInfo) {
		this.page = page;
		this.giftInfo = giftInfo;
	}

	@Override
	public String getLabel() {
		String label;
		// Stock is checked first, so rank 0 with level 1 still reads "抢光".
		if(giftInfo.getRank() == 0) {
			label = "抢光";
		} else {
			if(giftInfo.getLevel() == 1) {
				label = "已领取";
			} else {
				label = "领取";
			}
		}
		return label;
	}

	@Override
	public int getCategory() {
		return 0;
	}

	@Override
	public boolean isActionable() {
		return (giftInfo.getRank() != 0) && (giftInfo.getLevel() != 1);
	}	
}
