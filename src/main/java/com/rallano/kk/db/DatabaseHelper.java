/*
 * Opens the app's SQLite database gonghui.db at schema version 4 through a lazily created
 * singleton bound to the application context. onCreate builds the full current schema, while
 * onUpgrade applies each step the stored database is behind on, so a version 1 database runs all
 * three steps in order. closeInstance closes the helper and clears the singleton so the next
 * getInstance opens a new one.
 */
package com.rallano.kk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallano.kk.app.GongHuiApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, "gonghui.db", null, 4);
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(GongHuiApplication.getInstance());
                }
            }
        }

        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * Sharing the create helpers with onUpgrade gives fresh installs the same image and unread
     * tables as upgraded databases.
     */
    public void onCreate(SQLiteDatabase db) {
        // Recent messages are keyed by the four-column combination, so a second row with the same
        // type, category, sender and receiver conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS recent_received_msg(internal_type int, msg_category int, sender_id int, receiver_id int, sender_name text, content text, icon_url text, last_update_time DATETIME, unread_count int, sticky_state tinyint, notify_me tinyint, notify_me_msg_index int, notify_me_content text, primary key (internal_type, msg_category, sender_id, receiver_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS verification_msg(id integer PRIMARY KEY, user_id int, msg_category tinyint, msg_type tinyint, sender_id int, extra_id int, title text, logo_url text, msg_content text, msg_content_extra text, timestamp DATETIME)");
        this.createImageRecordTable(db);
        this.createUnreadMsgTable(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Exceptions are swallowed, so a column that already exists does not stop the upgrade.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE recent_received_msg ADD COLUMN notify_me tinyint");
                db.execSQL("ALTER TABLE recent_received_msg ADD COLUMN notify_me_msg_index int");
                db.execSQL("ALTER TABLE recent_received_msg ADD COLUMN notify_me_content text");
            } catch (Exception ignored) {
                ;
            }
        }

        if (oldVersion < 3) {
            this.createUnreadMsgTable(db);
        }

        // The older picture tables are dropped; their rows are not copied into
        // chat_msg_image_record.
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS chat_msg_picture");
            db.execSQL("DROP TABLE IF EXISTS chat_msg_picture_flag");
            this.createImageRecordTable(db);
        }

    }

    /**
     * id is an INTEGER PRIMARY KEY, so it is SQLite's rowid and gives the ascending order used by
     * the image query.
     */
    private void createImageRecordTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_msg_image_record(id INTEGER PRIMARY KEY, uid int, sender_id int, msg_category_type int, target_id int, image_url text, message_index int)");
    }

    private void createUnreadMsgTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS unread_msg_record (target_id int, single_unread_count int, total_unread_count int, primary key(target_id))");
    }
}
