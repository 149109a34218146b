package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONObject;

/**
 * Completion callback for one sender-info lookup started by ChatMessageListener. It copies the
 * sender's nickname, logo URL and group title onto the message when data comes back. Each call
 * counts toward the listener's finished total. The call that makes it equal totalCount posts
 * NotifyDataChangedRunnable to redraw the list.
 */
class UserInfoCallback implements ResultCallback2 {
    final ChatMessage message;
    final ChatMessageListener parent;

    UserInfoCallback(ChatMessageListener messageListener, ChatMessage chatMessage) {
        this.parent = messageListener;
        this.message = chatMessage;
    }

    @Override
    public void onResult(Object o, int code, boolean error) {
        applyUserInfo((JSONObject) o, code, error);
    }

    public void applyUserInfo(JSONObject userInfo, int code, boolean error) {
        // On a null result the message fields keep their old values, but the lookup still counts
        // as finished. optString returns an empty string for missing keys.
        if (userInfo != null) {
            this.message.senderNick = userInfo.optString("nick_name");
            this.message.primaryExtra = userInfo.optString("logo_url");
            this.message.secondaryExtra = userInfo.optString("cur_group_title");
        }
        // Uses equality, so only the call that brings the count exactly to totalCount triggers the
        // redraw.
        if (++parent.finishedCount == parent.totalCount) {
            TaskRunner.post(new NotifyDataChangedRunnable(this));
        }
    }
}
