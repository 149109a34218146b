/*
 * Plain holder tying a message, a long id and two strings to the manager it came from. The
 * constructor stores userName in text and userIcon in extra.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;

class PendingMessage {

    final ChatMessageManager chatManager;

    public PendingMessage(ChatMessageManager chatManager, long senderId, ChatMessage chatMessage, String userName, String userIcon) {
        this.chatManager = chatManager;
        localId = senderId;
        message = chatMessage;
        text = userName;
        extra = userIcon;
    }

    long localId;
    ChatMessage message;
    String text;
    String extra;
}
