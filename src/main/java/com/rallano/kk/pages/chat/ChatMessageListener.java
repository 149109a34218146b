/*
 * Builds chat list items from one batch of history messages and feeds them into ChatPage.
 * onMessageSent runs once per message. It adds a time label when needed, maps the message type to
 * a bubble item, and starts a sender-info lookup. onErrorCode ends the batch. It records how many
 * lookups to expect, puts the new items ahead of those already shown, and posts either a list
 * refresh or a stop-loading call. UserInfoCallback counts finished lookups in finishedCount. When
 * the count reaches totalCount, the adapter is notified so names and avatars appear.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.message.MessageEventListener;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.ImageCaptionItem;
import com.rallano.kk.pages.chat.bubble.ContentCardMessage;
import com.rallano.kk.pages.chat.bubble.EmptyMessage;
import com.rallano.kk.pages.chat.bubble.ImageMessage;
import com.rallano.kk.pages.chat.bubble.SentImageMessage;
import com.rallano.kk.pages.chat.bubble.LinkTextMessage;
import com.rallano.kk.pages.chat.bubble.RankItem;
import com.rallano.kk.pages.chat.bubble.RankMessage;
import com.rallano.kk.pages.chat.bubble.TitleItem;
import com.rallano.kk.pages.chat.bubble.RoomSendMessage;
import com.rallano.kk.pages.chat.bubble.TextImageItem;
import com.rallano.kk.pages.chat.bubble.ShareMessage;
import com.rallano.kk.pages.chat.bubble.SystemMessage;
import com.rallano.kk.pages.chat.bubble.TextMessage;
import com.rallano.kk.pages.chat.bubble.TitleMessage;
import com.rallano.kk.pages.chat.bubble.AccountListItem;
import com.rallano.kk.pages.chat.bubble.AccountCardItem;
import com.rallano.kk.pages.chat.bubble.AnnouncementItem;
import com.rallano.kk.pages.chat.bubble.TextMessageItem;
import com.rallano.kk.pages.chat.bubble.UserCardItem;
import com.rallano.kk.pages.chat.bubble.UserCardMessage;
import com.rallano.kk.pages.chat.bubble.VoiceMessage;
import com.rallano.kk.pages.chat.bubble.VoiceRecordMessage;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

class ChatMessageListener implements MessageEventListener {
	/**
	 * Incremented by UserInfoCallback as each sender lookup returns; compared against totalCount
	 * to decide when to refresh.
	 */
	volatile int finishedCount;
	/**
	 * Set in onErrorCode from the batch's total message count.
	 */
	int totalCount;

	/**
	 * Send time of the last processed message; zero before the first one, which forces a time
	 * label.
	 */
	long lastMsgTime;
	/**
	 * Channel of the first message in the batch; -1 means no message has been seen yet.
	 */
	int firstSeq;
	
	final ChatPage chatPage;
	
	public ChatMessageListener(ChatPage page) {
		this.chatPage = page;
		this.firstSeq = -1;
		// Starts a fresh list for this batch; onErrorCode later appends the adapter's current
		// items behind it.
		this.chatPage.messages = new ArrayList<ChatItem>();
	}

	@Override
	public void onMessageSent(ChatMessage message) {
		// Insert a time label when more than a minute passed since the previous message
		if (lastMsgTime == 0 || message.sendTime - lastMsgTime > 60000 + 1) {
			// Example: previous message at 10:00:00 and this one at 10:01:30 gives a 90000 ms gap,
			// so a label is added first. A second message at 10:01:50 is only 20000 ms later and
			// gets none.
			chatPage.messages.add(new TitleMessage(chatPage.activity, chatPage.chatTarget.second, DateUtil.formatRelativeTime(message.sendTime)));
		}
		lastMsgTime = message.sendTime;
		
		if (this.firstSeq == -1) {
			this.firstSeq = message.channel;
		}
		
		int type = message.getType();
		// Types 5 and 17 show no sender, so no lookup is started for them. totalCount still counts
		// them, so the finished count can fall short of it for a batch that contains them.
		if (type != 5 && type != 17) {
			int logoId = 0;
			// Only msgType 1 sends the message's targetId as the extra lookup key; every other
			// msgType sends 0.
			if (message.msgType == 1) {
				logoId = message.targetId;
			}
			UserInfoCallback callback = new UserInfoCallback(this, message);
			chatPage.chatRepository.fetchSenderInfo(message.msgType, message.uid, logoId, callback, false);
		}
		
		ChatItem item = null;
		// Revoked messages use a separate set of item classes. Types not in that set are logged
		// and skipped, including 5, 7, 12, 14, 15, 17, 18 and 19.
		if (message.isRevoked()) {
			if (type == 1 || type == 4) {
				item = new LinkTextMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 3) {
				item = new SentImageMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 2) {
				item = new VoiceRecordMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 8 || type == 9
					|| type == 22 || type == 23
					|| type == 6 || type == 20) {
				item = new ShareMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 10) {
				item = new ContentCardMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 11) {
				item = new UserCardMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 13) {
				item = new RankMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else if (type == 21) {
				item = new RoomSendMessage(chatPage.activity, chatPage.chatTarget.second, message);
			} else {
				Logger.error(">>>>> item type not recognized!");
			}
		} else if (type == 1 || type == 4) {
			item = new TextMessage(chatPage.activity, chatPage.chatTarget.second, message, chatPage.logoUrl);
		} else if (type == 3) {
			item = new ImageMessage(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 2) {
			item = new VoiceMessage(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 5) {
			item = new TextMessageItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 6 || type == 8
				|| type == 9 || type == 22
				|| type == 23 || type == 20) {
			item = new TextImageItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 7 || type == 12) {
			item = new SystemMessage(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 18) {
			// Type 18 is shown only when someone other than the current user sent it; otherwise
			// item stays null and nothing is added.
			if (message.uid != chatPage.currentUser.userId) {
				item = new SystemMessage(chatPage.activity, chatPage.chatTarget.second, message);
			}
		} else if (type == 10) {
			item = new ImageCaptionItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 11) {
			item = new UserCardItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 13) {
			item = new RankItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 14) {
			item = new AccountListItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 15) {
			item = new AccountCardItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 17) {
			item = new AnnouncementItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 19) {
			item = new EmptyMessage(chatPage.activity, chatPage.chatTarget.second, message);
		} else if (type == 21) {
			item = new TitleItem(chatPage.activity, chatPage.chatTarget.second, message);
		} else {
			Logger.error(">>>>> item type not recognized!");
		}

		// Unrecognised types and filtered type-18 messages leave item null and add no row.
		if (item != null) {
			chatPage.messages.add(item);
		}
	}

	@Override
	public void onErrorCode(int totalCount) {
		this.totalCount = totalCount;
		chatPage.loadingHistory = false;
		// An empty batch means nothing older was loaded, so only the pull-to-refresh indicator is
		// stopped.
		if (chatPage.messages.size() > 0) {
			List<ChatItem> items = chatPage.chatAdapter.getMessages();
			// Taken before the old items are appended, so it equals the new item count plus one.
			// Example: 20 new items give 21, and RefreshListRunnable selects position 20.
			chatPage.pendingSelection = chatPage.messages.size() + 1;
			if (items.size() > 0) {
				chatPage.messages.addAll(items);
			}
			// The refresh is posted via TaskRunner rather than run here, so the adapter and list
			// view are touched from that posted runnable.
			TaskRunner.post(new RefreshListRunnable(this, items));
		} else {
			TaskRunner.post(new StopLoadingRunnable(this));
		}
	}
}
