/*
 * Opens a profile page when a chat avatar is tapped. The target is chosen from the tapped
 * message's msgType. Private types and msgType 2 open a member page, msgType 4 opens the
 * conversation's member list, and msgType 5 opens a guild page for the message's targetId. Any
 * other msgType does nothing.
 */
package com.rallano.kk.pages.chat;

import android.util.Pair;
import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.guild.GuildInfoPage;
import com.rallano.kk.pages.personal.MemberInfoPage;

class AvatarClickListener implements View.OnClickListener {
    final ChatPage chatPage;

    AvatarClickListener(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void onClick(View view) {
        // The avatar view's tag must hold its adapter position as an Integer, or the cast throws.
        int position = (Integer) view.getTag();
        ChatMessage message = ((ChatItem) chatPage.chatAdapter.getItem(
                position)).getMessage();
        if (ChatMessage.isPrivateType(message.msgType)
                || message.msgType == 2) {
            // Within this branch, msgType 1 first asks the cache to fetch the member for this
            // conversation. It then opens the group member page keyed by the pair (uid,
            // conversation id). Every other type here opens the personal member page by uid alone.
            if (message.msgType == 1) {
                CacheManager.getInstance().fetchMember(message.uid,
                        this.chatPage.chatTarget.first, null, true);
                new com.rallano.kk.pages.group.MemberInfoPage(this.chatPage.activity).showWithData(
                        new Pair(message.uid,
                                this.chatPage.chatTarget.first),
                        true);
            } else {
                new MemberInfoPage(this.chatPage.activity).showWithData(
                        message.uid, true);
            }
        } else if (message.msgType == 4) {
            this.chatPage.openMemberList();
        } else if (message.msgType == 5) {
            new GuildInfoPage(this.chatPage.activity, true).showWithData(
                    message.targetId, true);
        }
    }
}
