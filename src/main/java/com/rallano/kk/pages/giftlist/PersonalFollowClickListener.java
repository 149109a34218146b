/*
 * Click handler for the empty-list invitation on the personal gift list. It opens the follow
 * options dialog and routes the chosen options to PersonalGiftListPage.followGame through
 * PersonalFollowOptionsCallback.
 */
package com.rallano.kk.pages.giftlist;

import android.view.View;

import com.rallano.kk.pages.main.game.FollowOptionPage;

class PersonalFollowClickListener implements View.OnClickListener {
    final PersonalGiftListPage owner;

    PersonalFollowClickListener(PersonalGiftListPage page) {
        super();
        this.owner = page;
    }

    @Override
    public void onClick(View view) {
        FollowOptionPage optionPage = new FollowOptionPage(this.owner.getActivity(), FollowOptionPage.FLAG_GIFTPACK_ONSALE);
        optionPage.setCallback(new PersonalFollowOptionsCallback(this));
        optionPage.showWithData(null, false);
    }
}
