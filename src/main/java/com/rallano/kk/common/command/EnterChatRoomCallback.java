/*
 * Finishes an enter-chat-room request. When the JSON result arrives, it closes the progress
 * dialog. It then either shows a short error toast or passes the room id, with the returned
 * nickname and picture URL, to ChatHandler.enterChatRoom.
 */
package com.rallano.kk.common.command;

import android.widget.Toast;

import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.ToastUtil;

import org.json.JSONObject;

class EnterChatRoomCallback implements ResultCallback2<JSONObject> {

    final ChatHandler chatHandler;
    final PageContextProvider webContext;
    final int roomId;

    EnterChatRoomCallback(ChatHandler chatHandler, PageContextProvider webContext, int roomId) {
        super();
        this.chatHandler = chatHandler;
        this.webContext = webContext;
        this.roomId = roomId;
    }

    @Override
    public void onResult(JSONObject result, int statuCode, boolean unknownError) {
        PageActivity activity = webContext.getPageContext();
        // The dialog is closed before the branch, so it goes away on failure as well as on
        // success.
        AppUtils.closeDialog(activity);
        if (unknownError || result == null) {
            ToastUtil.showToast(activity, "出错了", Toast.LENGTH_SHORT);
            return;
        }
        // optString returns an empty string, not null, for a missing key, so chat entry still goes
        // ahead with a blank name or picture.
        String name = result.optString("nick_name");
        String picUrl = result.optString("picture_url");
        chatHandler.enterChatRoom(activity, roomId, name, picUrl);
    }
}
