package com.rallano.kk.pages.contacts;

import com.rallano.kk.pages.common.OptionSelectListener;

import org.json.JSONObject;

/**
 * Long-press menu of a blacklist row; its only option, "移出黑名单", asks whether to add the user
 * as a friend.
 */
class ResultDispatcher implements OptionSelectListener {
    final BlacklistPage page;
    final JSONObject item;

    ResultDispatcher(BlacklistPage page, JSONObject item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onSelect(int index) {
        if (index == 0) {
            BlacklistPage.requestAddFriend(page, item);
        }
    }
}
