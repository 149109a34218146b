package com.rallano.kk.pages.chat;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.chat.relation.RelationActionPanel;

import org.json.JSONArray;

class ChatTopViewCallback implements ResultCallback2 {
    final ChatPage page;

    ChatTopViewCallback(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object obj, int code, boolean error) {
        // Adapts the generic callback. code and error arrive as errNo and error, which are not
        // read.
        updateTopView((JSONArray) obj, code, error);
    }

    public void updateTopView(JSONArray jsonResult, int errNo, boolean error) {
        // A friend only when the result is non-empty and contains the chat target's second id.
        page.isFriend = (jsonResult != null &&
                jsonResult.length() > 0 && page.containsFriend(jsonResult, page.chatTarget.second));
        if (!page.isFriend) {
            // The panel is built once, while the stub is still in the layout. Later calls just
            // make it visible again.
            if (page.friendNotice == null && page.findViewById(R.id.stub_chat_top) != null) {
                page.friendNotice = new RelationActionPanel(page.activity,
                        page.getView(), page.chatTarget.second, page.groupName,
                        page.logoUrl);
            } else {
                page.friendNotice.getView().setVisibility(View.VISIBLE);
            }
        } else if (page.friendNotice != null) {
            page.friendNotice.getView().setVisibility(View.GONE);
        }
    }
}
