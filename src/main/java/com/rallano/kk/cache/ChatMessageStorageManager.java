/*
 * Stores each conversation's chat messages in two files, an index file and a data file, whose open
 * handles are cached in maps keyed by KeyPair. The public calls do no file work themselves. Each
 * posts a task to the queue thread, and the task fetches handles through getIndexFile and
 * getDataFile, encodes into the shared buffer with encodeMessage, and then reads or writes. init
 * must run first. A repeating timer then closes the handles of sessions left untouched for the
 * idle timeout, using the same lock as the getters.
 */
package com.rallano.kk.cache;

import android.content.Context;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.concurrent.QueueThread;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.util.IoUtils;
import com.rallano.kk.message.CountListener;
import com.rallano.kk.message.MessageEventListener;
import com.rallano.kk.message.NewMessageListener;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatMessageStorageManager {

    // 最长闲置时长：多久不使用就关闭存储文件句柄；同时用作文件句柄表的锁
    static final Integer IDLE_TIMEOUT_MS = 120000;

    /**
     * Created by the first init call, so getInstance returns null until then.
     */
    private static ChatMessageStorageManager instance;

    // 当前用户的消息数据目录
    private File baseDir;

    // 用户id
    private int userId;

    // 索引文件句柄，按会话(KeyPair)索引
    private Map indexFiles = new HashMap();

    // 数据文件句柄，按会话(KeyPair)索引
    private Map dataFiles = new HashMap();

    // 任务管理器
    private QueueThread executor;

    // 工作缓冲区
    byte[] buffer;
    Crc8Calculator crc8;

    // 句柄最后访问时间
    private Map lastAccessTimes = new HashMap();

    private ChatMessageStorageManager() {
        executor = new QueueThread("ChatMessageStorageManager");
        buffer = new byte[8192];
    }

    /**
     * The first call creates the singleton and starts its queue thread and idle timer. Later calls
     * only switch the user and the base directory, and only when userId differs from the stored
     * one.
     */
    public static synchronized void init(Context context, int userId) {
        if (instance == null) {
            instance = new ChatMessageStorageManager();
            instance.crc8 = Crc8Calculator.getInstance();
            instance.executor.start();
            scheduleIdleCheck();
        }
        if (instance.userId != userId) {
            instance.userId = userId;
            instance.baseDir = AppUtils.getUserMessageDir(context, userId);
        }
    }

    public static ChatMessageStorageManager getInstance() {
        return instance;
    }

    /**
     * Passing 0 turns off the age test in closeIdleHandles, so every cached handle is closed, not
     * only the idle ones.
     */
    public static void closeAll() {
        if (instance != null) {
            closeIdleHandles(0);
        }
    }

    private static void scheduleIdleCheck() {
        TaskRunner.scheduleRepeating(IDLE_TIMEOUT_MS, IDLE_TIMEOUT_MS, new IdleCheckTask());
    }
    
    /**
     * Closes both handles of each session that is idle, or of every session when currentTime is 0.
     * A session last used at 1,000,000 ms stays open at 1,100,000, because 1,000,000 + 120,000 >=
     * 1,100,000, and is closed at 1,130,000. Each shown caller fetches the index file before the
     * data file, so every data handle has an access-time entry to expire with.
     */
    static void closeIdleHandles(long currentTime) {
        ChatMessageStorageManager app = instance;
        Map lastAccessTimes = app.lastAccessTimes;
        if (lastAccessTimes.size() == 0) {
            return ;
        }
        Iterator iterator = lastAccessTimes.keySet().iterator();
        while (iterator.hasNext()) {
            KeyPair session = (KeyPair) iterator.next();
            // 判断是否闲置
            if (currentTime != 0 && (Long) lastAccessTimes.get(session) + IDLE_TIMEOUT_MS >= currentTime) {
                continue;
            }
            // Removing through the iterator keeps the walk valid, and the session is forgotten
            // even if closing below fails.
            iterator.remove();
            try {
                MessageDataFile dataFile = (MessageDataFile) app.dataFiles.remove(session);
                if (dataFile != null) {
                    dataFile.close();
                }
                MessageIndexFile indexFile = (MessageIndexFile) app.indexFiles.remove(session);
                if (indexFile != null) {
                    indexFile.close();
                }
            } catch (Exception e) {
                // ignored
            }
            Logger.verbose(">>>>>>>>>>>>>>>>> file handle timed out: " + session);
        }
    }
    
    /**
     * Runs on the caller's thread, not the queue. It takes both handles out of the maps, opening
     * any that were not cached, and deletes the index and data files, with deleteFile closing each
     * one first. Failures are printed and ignored.
     */
    public void closeHandles(KeyPair session) {
        try {
            MessageIndexFile indexFile = (MessageIndexFile)indexFiles.remove(session);
            MessageDataFile dataFile = (MessageDataFile)dataFiles.remove(session);
            if (indexFile == null) {
                indexFile = getIndexFile(session);
            }
            if (dataFile == null) {
                dataFile = getDataFile(session);
            }
            indexFile.deleteFile();
            dataFile.deleteFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveMessage(ChatMessage message, NewMessageListener listener) {
        executor.post(new SaveMessageTask(this, message, listener));
    }

    /**
     * 更新已保存的消息，编码后的长度必须与原来相同
     */
    public void updateMessage(ChatMessage message, NewMessageListener listener) {
        // If the encoded length differs, the queued task throws inside itself and never calls the
        // listener.
        executor.post(new UpdateMessageTask(this, message, listener));
    }

    /**
     * Writes the message into buffer from offset 0 and returns the number of bytes used.
     * MessageDataFile.readMessage reads this same layout back. With hasExtra false, both extras
     * are written as zero length. Example: content "hi" with no extras gives 8 + 4 + 1 + 1 + 2 + 2
     * = 18 bytes.
     */
    static int encodeMessage(ChatMessage message, byte[] buffer, boolean hasExtra) throws UnsupportedEncodingException {
        // 写入缓冲区
        int index = 0;
        // timestamp, 8 bytes
        IoUtils.writeLong(message.sendTime, buffer, index);
        index += 8;
        // uid, 4 bytes
        IoUtils.writeInt(message.uid, buffer, index);
        index += 4;

        // primaryExtra, [1-byte length] + data
        byte[] data;
        if (hasExtra && message.primaryExtra != null && message.primaryExtra.length() > 0) {
            data = message.primaryExtra.getBytes("utf-8");
            IoUtils.writeByte(data.length, buffer, index);
            IoUtils.copyBytes(data, buffer, index + 1);
            index += data.length + 1;
        } else {
            // A zero length byte stands for an absent or empty extra, and readMessage then leaves
            // that field unset.
            IoUtils.writeByte(0, buffer, index);
            index += 1;
        }

        // secondaryExtra, [1-byte length] + data
        if (hasExtra && message.secondaryExtra != null && message.secondaryExtra.length() > 0) {
            data = message.secondaryExtra.getBytes("utf-8");
            IoUtils.writeByte(data.length, buffer, index);
            IoUtils.copyBytes(data, buffer, index + 1);
            index += data.length + 1;
        } else {
            IoUtils.writeByte(0, buffer, index);
            index += 1;
        }

        // content, [2-byte length] + data
        data = message.content.getBytes("utf-8");
        IoUtils.writeShort((short)data.length, buffer, index);
        IoUtils.copyBytes(data, buffer, index + 2);
        index += data.length + 2;

        return index;
    }

    public void updateIndex(ChatMessage message) {
        executor.post(new UpdateIndexTask(this, message));
    }

    public void queryCount(KeyPair session, CountListener listener) {
        executor.post(new CountMessagesTask(this, session, listener));
    }

    /**
     * A negative startMessageIndex makes the task report error code 0 instead of reading.
     */
    public void readMessages(KeyPair session, int startMessageIndex, int count, MessageEventListener listener) {
        executor.post(new ReadMessagesTask(this, session, startMessageIndex, count, listener));
    }

    // Persistence methods

    MessageIndexFile getIndexFile(KeyPair session) throws IOException {
        // Locks on the same object IdleCheckTask holds while closing, so fetching and closing
        // never run together. Every call stamps the session's access time, which restarts its idle
        // period. A new handle opens baseDir/<first>/<second>.idx.
        synchronized (IDLE_TIMEOUT_MS) {
            long current = System.currentTimeMillis();
            lastAccessTimes.put(session, current);
            MessageIndexFile indexFile = (MessageIndexFile)indexFiles.get(session);
            if (indexFile == null) {
                File dir = new File(baseDir, String.valueOf(session.first));
                dir.mkdirs();
                indexFile = new MessageIndexFile(dir, session.second);
                indexFiles.put(session, indexFile);
            }
            return indexFile;
        }
    }

    /**
     * Uses the same lock and directory as getIndexFile but does not stamp the access time, so this
     * handle expires along with the index call's entry.
     */
    final MessageDataFile getDataFile(KeyPair session) throws FileNotFoundException {
        synchronized (IDLE_TIMEOUT_MS) {
            MessageDataFile dataFile = (MessageDataFile)dataFiles.get(session);
            if (dataFile == null) {
                File dir = new File(baseDir, String.valueOf(session.first));
                dir.mkdirs();
                dataFile = new MessageDataFile(dir, session.second);
                dataFiles.put(session, dataFile);
            }
            return dataFile;
        }
    }
}
