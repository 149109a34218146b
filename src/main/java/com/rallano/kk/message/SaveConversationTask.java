/*
 * Runnable that saves the manager's current user profile through AppUtils and then removes that
 * user's cached guild bar for the given chat type, both on whichever thread runs it.
 */
package com.rallano.kk.message;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.utils.AppUtils;

/**
 * 保存用户信息并更新缓存的任务
 */
class SaveConversationTask implements Runnable {

    final ChatMessageManager chatManager;
    final int chatType;

    SaveConversationTask(ChatMessageManager chatManager, int type) {
        this.chatManager = chatManager;
        this.chatType = type;
    }
    
    @Override
    public void run() {
        AppUtils.saveUserInfo(GongHuiApplication.getInstance(), chatManager.userProfile, false);
        CacheManager.getInstance().removeGuildBar(chatManager.userProfile.userId, chatType);
    }
    
}
