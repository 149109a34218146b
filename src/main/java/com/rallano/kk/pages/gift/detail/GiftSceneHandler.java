package com.rallano.kk.pages.gift.detail;

import android.os.Bundle;
import android.view.View;

import com.rallano.kk.pages.gift.GiftTransferPage;
import com.rallano.kk.pages.gift.model.GiftInfo;

/**
 * 可领取的场景礼包: status 9 opens the transfer page for the gift's scene, as the gift list does.
 */
class GiftSceneHandler extends GiftDetailBinder {

    GiftSceneHandler(GiftDetailPage2 page) {
        super(page);
    }

    @Override
    public void onGiftViewClick(View v) {
        GiftInfo detail = page.giftDetail;
        // endTime holds scene_id, as mapped in parseKaInfo. Transit 4 is the kabox transfer.
        if (detail != null && detail.getLevel() == 9 && detail.getEndTime() != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("scene_id", detail.getEndTime());
            bundle.putInt("transit", 4);
            new GiftTransferPage(page.getActivity()).showWithData(bundle, true);
        }
    }
}
