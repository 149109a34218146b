/*
 * Click handler that takes the chat to the message at a given position, then hides the jump view
 * and removes the list's scroll listener.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.bubble.ChatItem;

class JumpToMessageClickListener implements View.OnClickListener {
    final ChatPage page;
    final int position;
    final View view;

    JumpToMessageClickListener(ChatPage page, int position, View view) {
        this.page = page;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // With offset 100, position 120 counts as loaded and is searched for; position 50 goes to
        // the else branch.
        if (position >= page.historyOffset || position < 0) {
            // Requested message is loaded, jump to there.
            if (page.messages == null) {
                return;
            }
            int index;
            // Searches from the newest item for a message whose channel equals the position; with
            // no match the loop ends with index -1.
            for (index = page.messages.size() - 1; index >= 0; index--) {
                ChatMessage message = ((ChatItem) page.messages.get(index)).getMessage();
                if (message != null && message.channel == position) {
                    break;
                }
            }
            page.mLvChatHistory.setSelection(index);
            page.scrollToMessage(index);
        } else {
            // Requested message is not loaded, load from history to there.
            page.pendingHistoryPosition = position;
            page.keepSelection = true;
            page.mLvChatHistory.startRefresh(null);
        }
        page.mLvChatHistory.setOnScrollListener(null);
        view.setVisibility(View.GONE);
    }
}
