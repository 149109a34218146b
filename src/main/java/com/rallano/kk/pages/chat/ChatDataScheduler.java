/*
 * Singleton entry point for the per-conversation image records. Each public method wraps one
 * database operation in its own task and hands it to TaskRunner.execute, so callers never touch
 * the DAO directly. The current user's id is read at call time and stored in the task. A later
 * account switch therefore does not change which account a queued task writes to. Only
 * loadMessages returns data, through a ResultCallback that LoadMessagesTask posts back with
 * TaskRunner.post.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.cache.KeyPair;

public class ChatDataScheduler {
    private static ChatDataScheduler instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two racing
     * threads from each building one.
     */
    public static ChatDataScheduler getInstance() {
        if (instance == null) {
            synchronized (ChatDataScheduler.class) {
                if (instance == null) {
                    instance = new ChatDataScheduler();
                }
            }
        }
        return instance;
    }

    private ChatDataScheduler() {
    }

    /**
     * keyPair identifies the conversation; callback may be null, in which case the query still
     * runs but nothing is delivered.
     */
    public void loadMessages(KeyPair keyPair, ResultCallback resultCallback) {
        TaskRunner.execute(
                new LoadMessagesTask(this,
                        GongHuiApplication.getInstance().getCurrentUser().userId,
                        keyPair, resultCallback));
    }

    public void saveMessage(ChatMessage message) {
        TaskRunner.execute(
                new SaveMessageTask(this,
                        GongHuiApplication.getInstance().getCurrentUser().userId,
                        message));
    }

    /**
     * text is passed through to ChatImageRecordDao.updateImageUrl as the new value for this
     * message's record.
     */
    public void updateMessage(ChatMessage message, String text) {
        TaskRunner.execute(
                new UpdateMessageTask(this,
                        GongHuiApplication.getInstance().getCurrentUser().userId,
                        message, text));
    }

    public void deleteMessages(KeyPair keyPair) {
        TaskRunner.execute(
                new DeleteMessagesTask(this,
                        GongHuiApplication.getInstance().getCurrentUser().userId,
                        keyPair));
    }
}
