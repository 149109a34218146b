/*
 * Result handler for an add-friend request. Success shows a toast and calls the optional
 * DoneCallback; an error either opens the verification page, or shows the message after a friend
 * event is broadcast for one code.
 */
package com.rallano.kk.pages.remote;

import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.contacts.FriendVerificationPage;

final class AddFriendCallback implements ErrorDataCallback {
    final PageActivity activity;
    final DoneCallback listener;
    final int friendId;

    AddFriendCallback(PageActivity activity, DoneCallback listener, int friendId) {
        this.activity = activity;
        this.listener = listener;
        this.friendId = friendId;
    }

    @Override
    public void onResult(Object data) {
        // The payload is treated as Void, so its value is ignored.
        onAddSuccess((Void) data);
    }

    public void onAddSuccess(Void result) {
        Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
        if (null != listener) {
            listener.onFinished();
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        // Code 1300001 opens FriendVerificationPage for friendId and shows no toast.
        if (errCode == 1300001) {
            activity.showPage(FriendVerificationPage.class, true, friendId);
        } else {
            // Code 1300002 posts the friend id on the bus and then still shows msg, as any other
            // code does.
            if (errCode == 1300002) { //广播好友添加事件
                EventBus.getInstance().post(EventType.MESSAGE_BECOME_FRIEND, friendId);
            }
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
