/*
 * Fills a ChatMessage's sender fields from a user-info JSON result once it arrives.
 */
package com.rallano.kk.service.floatwindow.chat2;

import org.json.JSONObject;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.callback.ResultCallback2;

class UserInfoCallback implements ResultCallback2 {
    final ChatMessageReceiver owner;
    final ChatMessage userInfo;

    UserInfoCallback(ChatMessageReceiver owner, ChatMessage userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(Object result, int errorCode, boolean isCached) {
        applyUserInfo((JSONObject) result, errorCode, isCached);
    }

    /**
     * errorCode and isCached are ignored; a null result leaves the message untouched.
     */
    public void applyUserInfo(JSONObject userData, int error, boolean isCached) {
        if (userData != null) {
            // optString returns an empty string for a missing key, so absent fields overwrite
            // earlier values with empty text.
            userInfo.senderNick = userData.optString("nick_name");
            userInfo.primaryExtra = userData.optString("logo_url");
            userInfo.secondaryExtra = userData.optString("cur_group_title");
        }
    }
}
