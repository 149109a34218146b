/*
 * Stores image URLs of chat messages in the chat_msg_image_record table, scoped by owning user,
 * message category and target. A lazily created singleton works through the shared DatabaseHelper.
 * Writes return false when SQLite throws, printing the stack trace instead of propagating; the
 * paged query returns URLs ordered by row id.
 */
package com.rallano.kk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallano.kk.account.ChatMessage;

import java.util.ArrayList;

public class ChatImageRecordDao {
    private ChatImageRecordDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private SQLiteOpenHelper dbHelper;
    private static ChatImageRecordDao instance;
    /**
     * Creates the single instance on first call, bound to DatabaseHelper's shared helper.
     */
    public static ChatImageRecordDao getInstance() {
        if (instance == null) {
            synchronized (ChatImageRecordDao.class) {
                if (instance == null) {
                    instance = new ChatImageRecordDao(DatabaseHelper.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The message's uid goes into sender_id, its content into image_url and its channel into
     * message_index; userId is the owner of the record.
     */
    public boolean insertImageRecord(int userId, ChatMessage msg){
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(String.format("INSERT INTO %s (uid, sender_id, msg_category_type, target_id, image_url, message_index) VALUES (?, ?, ?, ?, ?, ?)", "chat_msg_image_record"),
                    new Object[] { userId, msg.uid, msg.msgType,
                            msg.targetId, msg.content, msg.channel });
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Matches rows on the same five key columns written by insertImageRecord and replaces only the
     * URL; matching no row still returns true.
     */
    public boolean updateImageUrl(int userId, ChatMessage msg, String newurl){
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(String.format("UPDATE %s SET image_url=? WHERE uid=? AND sender_id=? AND msg_category_type=? AND target_id=? AND message_index=?", "chat_msg_image_record"),
                    new Object[] {newurl,userId, msg.uid, msg.msgType,
                            msg.targetId, msg.channel });
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Removes every image record of one conversation for the user.
     */
    public boolean deleteImageRecords(int userId, int msgCategoryType, int targetId){
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(String.format("DELETE FROM %s WHERE uid=? AND msg_category_type=? AND target_id=?", "chat_msg_image_record"),
                    new Object[] {userId, msgCategoryType,
                            targetId });
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    public ArrayList<String> queryImageUrls(int userId, int msgCategoryType,int targetId, int pageNo, int pageSize){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        // pageNo is zero-based: pageNo 2 with pageSize 20 gives offset 40, returning rows 41 to
        // 60.
        int offset = pageNo * pageSize;

        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(String.format("SELECT image_url FROM %s WHERE uid=? AND msg_category_type=? AND target_id=? ORDER BY id ASC LIMIT ? OFFSET ?", "chat_msg_image_record"), new String[] {
                    String.valueOf(userId), String.valueOf(msgCategoryType), String.valueOf(targetId),
                    String.valueOf(pageSize), String.valueOf(offset)
            });

            // An empty result leaves the list empty; on an exception, the URLs collected so far
            // are returned.
            if (cursor.moveToFirst()) {
                do {
                    String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                    list.add(imageUrl);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return list;
    }
}
