/*
 * Runnable that adds a verification notice to the current user's recent list and then passes it,
 * converted to a chat message with the label 验证消息, into the manager's incoming-message handling.
 * It also passes whether the primary session is the one the existing comment describes.
 */
package com.rallano.kk.message;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.account.SystemNotice;

/**
 * 在任务管理器上执行的任务，保存验证消息并分发
 */
class VerifyMessageTask implements Runnable {

    final ChatMessageManager chatManager;
    final SystemNotice verifyRequest;

    VerifyMessageTask(ChatMessageManager chatManager, SystemNotice request) {
        this.chatManager = chatManager;
        this.verifyRequest = request;
    }

    @Override
    public void run() {
        KeyPair session = chatManager.app.getPrimarySession();
        // 当前会话是否为验证消息会话
        boolean isCurrentSession = (session != null && session.first == 6);
        chatManager.recentHelper.addNotice(chatManager.userProfile.userId, verifyRequest);
        chatManager.handleIncoming(chatManager.noticeToMessage(verifyRequest),
                "验证消息", null, isCurrentSession, true);
    }
}
