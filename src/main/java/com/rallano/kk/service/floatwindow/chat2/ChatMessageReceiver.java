/*
 * Turns each message passed to onMessageSent into a chat bubble item and appends it to the host
 * window's messageList. onErrorCode then merges that list with what the adapter already shows. For
 * each message it may add a time title, starts an asynchronous sender-info lookup, then picks an
 * item class from the message type and its revoked flag. The receiver shares state with
 * FloatChatWindow: it replaces host.messageList when it is built, and it reads context,
 * msgStorage.first and targetAvatarUrl for every item.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.message.MessageEventListener;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.ContentCardMessage;
import com.rallano.kk.pages.chat.bubble.UserCardItem;
import com.rallano.kk.pages.chat.bubble.ImageCaptionItem;
import com.rallano.kk.pages.chat.bubble.ImageMessage;
import com.rallano.kk.pages.chat.bubble.SentImageMessage;
import com.rallano.kk.pages.chat.bubble.LinkTextMessage;
import com.rallano.kk.pages.chat.bubble.AnnouncementItem;
import com.rallano.kk.pages.chat.bubble.RankMessage;
import com.rallano.kk.pages.chat.bubble.RoomSendMessage;
import com.rallano.kk.pages.chat.bubble.ShareMessage;
import com.rallano.kk.pages.chat.bubble.RankItem;
import com.rallano.kk.pages.chat.bubble.SystemMessage;
import com.rallano.kk.pages.chat.bubble.TextMessage;
import com.rallano.kk.pages.chat.bubble.TitleItem;
import com.rallano.kk.pages.chat.bubble.TitleMessage;
import com.rallano.kk.pages.chat.bubble.UserCardMessage;
import com.rallano.kk.pages.chat.bubble.VoiceMessage;
import com.rallano.kk.pages.chat.bubble.VoiceRecordMessage;
import com.rallano.kk.pages.chat.bubble.TextImageItem;
import com.rallano.kk.pages.chat.bubble.TextMessageItem;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds chat items from loaded messages and appends them to the window's list.
 */
class ChatMessageReceiver implements MessageEventListener {
    /**
     * Window whose messageList, storage and adapter this receiver reads and writes.
     */
    final FloatChatWindow host;
    /**
     * Send time of the previous message. Zero means no message has been seen yet, so the first
     * message always gets a time title.
     */
    long lastMessageTime;
    /**
     * Channel of the first message received. It stays at -1 until then, and later messages do not
     * overwrite it.
     */
    int initialSeq;

    public ChatMessageReceiver(FloatChatWindow host) {
        this.host = host;
        this.initialSeq = -1;
        // Starts each receiver with an empty list, so messageList holds only the items built by
        // this receiver.
        host.messageList = new ArrayList();
    }

    @Override
    public void onMessageSent(ChatMessage message) {
        // Insert a time title when more than a minute passed since the previous message
        if (this.lastMessageTime == 0L || message.sendTime - this.lastMessageTime > 60001L) {
            // With the previous message at 1,000 ms, a new one at 61,002 ms differs by 60,002 and
            // gets a title. One at 61,001 differs by exactly 60,001 and does not.
            this.host.messageList.add(new TitleMessage(this.host.context, this.host.msgStorage.first, DateUtil.formatRelativeTime(message.sendTime)));
        }
        this.lastMessageTime = message.sendTime;
        if (this.initialSeq == -1) {
            this.initialSeq = message.channel;
        }
        // Type 5 items get no sender-info lookup. Every other type fetches it, and the callback
        // receives the message.
        if (message.getType() != 5) {
            // The target id is passed only when msgType is 1. Otherwise 0 is sent.
            int id = message.msgType == 1 ? message.targetId : 0;
            this.host.commonConfig.fetchSenderInfo(message.msgType, message.uid, id, new UserInfoCallback(this, message), false);
        }
        ChatItem chatItem;
        int type = message.getType();
        // Revoked messages use their own item classes. Types 1 and 4 become link text, and any
        // type missing from the revoked mapping throws.
        if (message.isRevoked()) {
            if (type != 1 && type != 4) {
                if (type == 3) {
                    chatItem = new SentImageMessage(this.host.context, this.host.msgStorage.first, message);
                } else if (type == 2) {
                    chatItem = new VoiceRecordMessage(this.host.context, this.host.msgStorage.first, message);
                } else if (type == 8 || type == 9) {
                    chatItem = new ShareMessage(this.host.context, this.host.msgStorage.first, message);
                } else if (type == 10) {
                    chatItem = new ContentCardMessage(this.host.context, this.host.msgStorage.first, message);
                } else if (type == 11) {
                    chatItem = new RankMessage(this.host.context, this.host.msgStorage.first, message);
                } else if (type == 13) {
                    chatItem = new UserCardMessage(this.host.context, this.host.msgStorage.first, message);
                } else if (type == 21) {
                    chatItem = new RoomSendMessage(this.host.context, this.host.msgStorage.first, message);
                } else {
                    throw new IllegalStateException(">>>>> NOT POSSIBLE, now check your code!");
                }
            } else {
                chatItem = new LinkTextMessage(this.host.context, this.host.msgStorage.first, message);
            }
        } else if (type == 1 || type == 4) {
            chatItem = new TextMessage(this.host.context, this.host.msgStorage.first, message, this.host.targetAvatarUrl);
        } else if (type == 3) {
            chatItem = new ImageMessage(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 2) {
            chatItem = new VoiceMessage(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 5) {
            chatItem = new TextMessageItem(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 6 || type == 8 || type == 9) {
            chatItem = new TextImageItem(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 7 || type == 12) {
            chatItem = new SystemMessage(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 10) {
            chatItem = new ImageCaptionItem(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 11) {
            chatItem = new RankItem(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 13) {
            chatItem = new UserCardItem(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 17) {
            chatItem = new AnnouncementItem(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 18) {
            // A type 18 message from the current user adds no item. By this point the time title,
            // lastMessageTime and the sender lookup have already been handled.
            if (GongHuiApplication.getInstance().getCurrentUser().userId == message.uid) {
                return;
            }
            chatItem = new SystemMessage(this.host.context, this.host.msgStorage.first, message);
        } else if (type == 21) {
            chatItem = new TitleItem(this.host.context, this.host.msgStorage.first, message);
        } else {
            // Any type without a mapping throws out of the listener, and nothing is appended for
            // that message.
            throw new IllegalStateException(">>>>> NOT POSSIBLE, now check your code!");
        }
        // Every item built here is marked floating before it is added.
        chatItem.setFloating(true);
        this.host.messageList.add(chatItem);
    }

    @Override
    public void onErrorCode(int code) {
        // Closes the history request by collapsing the end index onto the start index and clearing
        // the loading flag.
        this.host.historyEndIndex = this.host.historyStartIndex;
        this.host.loadingHistory = false;
        List pendingItems = this.host.chatAdapter.getMessages();
        if (this.host.messageList.size() > 0) {
            // Items already shown by the adapter go after the newly built ones. So with 3 new
            // items, the pending scroll position becomes 4. When messageList is empty, neither the
            // scroll position nor the list changes.
            this.host.pendingScrollPosition = this.host.messageList.size() + 1;
            if (pendingItems.size() > 0) {
                this.host.messageList.addAll(pendingItems);
            }
        }
        // The adapter's current items are handed to EmptyListTask, which is posted through
        // TaskRunner whether or not anything was merged.
        TaskRunner.post(new EmptyListTask(this, pendingItems));
    }
}
