package com.rallano.kk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.account.SystemNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话（recent_received_msg）和验证消息（verification_msg）的存取。
 * RoomInfo 与列的对应：mode-internal_type，roomId-msg_category，channelId-sender_id，
 * title-sender_name，cover-content，notice-icon_url，createTime-last_update_time，
 * memberCount-unread_count，locked-sticky_state，muted-notify_me，slot-notify_me_msg_index，
 * password-notify_me_content。
 */
public class MessageStore {
    private static MessageStore instance;

    private final DatabaseHelper dbHelper;

    private MessageStore(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore(DatabaseHelper.getInstance());
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * 写入一条会话。memberCount 大于 0 时累加到未读数，否则未读数清零。
     * @return 写入后的未读数
     */
    public synchronized int upsertRecentMessage(int uid, RoomInfo msg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] key = keyArgs(uid, msg);
        int unread = msg.memberCount > 0 ? msg.memberCount : 0;
        Cursor c = db.rawQuery("SELECT unread_count FROM recent_received_msg WHERE internal_type=? AND msg_category=? AND sender_id=? AND receiver_id=?", key);
        boolean exists = false;
        try {
            if (c.moveToFirst()) {
                exists = true;
                if (msg.memberCount > 0) {
                    unread += c.getInt(0);
                }
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        if (msg.title != null) values.put("sender_name", msg.title);
        if (msg.cover != null) values.put("content", msg.cover);
        if (msg.notice != null) values.put("icon_url", msg.notice);
        values.put("last_update_time", msg.createTime);
        values.put("unread_count", unread);
        if (msg.muted) {
            values.put("notify_me", 1);
            values.put("notify_me_msg_index", msg.slot);
            values.put("notify_me_content", msg.password);
        } else if (msg.password != null) {
            values.put("notify_me", 0);
            values.put("notify_me_msg_index", -1);
            values.put("notify_me_content", "");
        }
        if (exists) {
            db.update("recent_received_msg", values, "internal_type=? AND msg_category=? AND sender_id=? AND receiver_id=?", key);
        } else {
            values.put("internal_type", msg.mode);
            values.put("msg_category", msg.roomId);
            values.put("sender_id", msg.channelId);
            values.put("receiver_id", uid);
            values.put("sticky_state", msg.locked ? 1 : 0);
            if (!values.containsKey("notify_me")) {
                values.put("notify_me", 0);
                values.put("notify_me_msg_index", -1);
            }
            db.insert("recent_received_msg", null, values);
        }
        return unread;
    }

    public synchronized List<RoomInfo> getRecentMessages(int uid) {
        List<RoomInfo> list = new ArrayList<RoomInfo>();
        Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT internal_type, msg_category, sender_id, sender_name, content, icon_url, last_update_time, unread_count, sticky_state, notify_me, notify_me_msg_index, notify_me_content FROM recent_received_msg WHERE receiver_id=? ORDER BY sticky_state DESC, last_update_time DESC", new String[] { String.valueOf(uid) });
        try {
            while (c.moveToNext()) {
                RoomInfo msg = new RoomInfo();
                msg.mode = c.getInt(0);
                msg.roomId = c.getInt(1);
                msg.channelId = c.getInt(2);
                msg.title = c.getString(3);
                msg.cover = c.getString(4);
                msg.notice = c.getString(5);
                msg.createTime = c.getLong(6);
                msg.memberCount = c.getInt(7);
                msg.locked = c.getInt(8) != 0;
                msg.muted = c.getInt(9) != 0;
                msg.slot = c.isNull(10) ? -1 : c.getInt(10);
                msg.password = c.getString(11);
                list.add(msg);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteRecentMessages(int category, int senderId, int uid) {
        dbHelper.getWritableDatabase().delete("recent_received_msg", "msg_category=? AND sender_id=? AND receiver_id=?",
                new String[] { String.valueOf(category), String.valueOf(senderId), String.valueOf(uid) });
    }

    public synchronized void clearUnreadCount(int category, int senderId, int uid) {
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        dbHelper.getWritableDatabase().update("recent_received_msg", values, "msg_category=? AND sender_id=? AND receiver_id=?",
                new String[] { String.valueOf(category), String.valueOf(senderId), String.valueOf(uid) });
    }

    public synchronized void updateIconUrl(int category, int senderId, String iconUrl) {
        updateColumn("icon_url", iconUrl, category, senderId);
    }

    public synchronized void updateSenderName(int category, int senderId, String name) {
        updateColumn("sender_name", name, category, senderId);
    }

    private void updateColumn(String column, String value, int category, int senderId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        dbHelper.getWritableDatabase().update("recent_received_msg", values, "msg_category=? AND sender_id=?",
                new String[] { String.valueOf(category), String.valueOf(senderId) });
    }

    public synchronized void addNotice(int uid, SystemNotice notice) {
        ContentValues values = new ContentValues();
        values.put("user_id", uid);
        values.put("msg_category", notice.type);
        values.put("msg_type", notice.status);
        values.put("sender_id", notice.sourceId);
        values.put("extra_id", notice.groupId);
        values.put("title", notice.title);
        values.put("logo_url", notice.logoUrl);
        values.put("msg_content", notice.content);
        values.put("msg_content_extra", notice.contentExtra);
        values.put("timestamp", notice.timestamp);
        notice.id = (int) dbHelper.getWritableDatabase().insert("verification_msg", null, values);
    }

    /**
     * @param pageIndex 从 0 开始的页号
     */
    public synchronized List<SystemNotice> getVerificationMsgPage(int uid, int pageIndex, int pageSize) {
        List<SystemNotice> list = new ArrayList<SystemNotice>();
        Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT id, msg_category, msg_type, sender_id, extra_id, title, logo_url, msg_content, msg_content_extra, timestamp FROM verification_msg WHERE user_id=? ORDER BY timestamp DESC, id DESC LIMIT ? OFFSET ?",
                new String[] { String.valueOf(uid), String.valueOf(pageSize), String.valueOf(pageIndex * pageSize) });
        try {
            while (c.moveToNext()) {
                SystemNotice notice = new SystemNotice();
                notice.id = c.getInt(0);
                notice.type = c.getInt(1);
                notice.status = c.getInt(2);
                notice.sourceId = c.getInt(3);
                notice.groupId = c.getInt(4);
                notice.title = c.getString(5);
                notice.logoUrl = c.getString(6);
                notice.content = c.getString(7);
                notice.contentExtra = c.getString(8);
                notice.timestamp = c.getLong(9);
                list.add(notice);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized int getVerificationMsgCount(int uid) {
        Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM verification_msg WHERE user_id=?", new String[] { String.valueOf(uid) });
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public synchronized void deleteVerificationMsgs(int uid) {
        dbHelper.getWritableDatabase().delete("verification_msg", "user_id=?", new String[] { String.valueOf(uid) });
    }

    public synchronized void updateVerificationMsgType(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("msg_type", status);
        dbHelper.getWritableDatabase().update("verification_msg", values, "id=?", new String[] { String.valueOf(id) });
    }

    private static String[] keyArgs(int uid, RoomInfo msg) {
        return new String[] { String.valueOf(msg.mode), String.valueOf(msg.roomId), String.valueOf(msg.channelId), String.valueOf(uid) };
    }
}
