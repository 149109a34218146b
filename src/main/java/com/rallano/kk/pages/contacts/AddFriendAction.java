package com.rallano.kk.pages.contacts;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.pages.common.ConfirmCancelListener;

import org.json.JSONObject;

/**
 * Confirming the add-friend question takes the user off the blacklist and adds them as a friend;
 * on success the row leaves the list.
 */
class AddFriendAction implements ConfirmCancelListener, ResultCallback2 {
    final BlacklistPage page;
    final JSONObject item;

    AddFriendAction(BlacklistPage page, JSONObject item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        BlacklistHelper.removeFromBlacklist(page.activity, item.optInt("user_id"), item.optString("nick_name"),
                item.optString("logo_url"), this);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(Object result, int code, boolean error) {
        if (!error) {
            page.blacklist.remove(item);
            page.adapter.notifyDataSetChanged();
        }
    }
}
