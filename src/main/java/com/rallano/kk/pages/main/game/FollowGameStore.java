/*
 * Keeps one shared instance that records, per game id, the time that game was followed, in a
 * multi-process SharedPreferences file. It then posts an event carrying that id. getInstance
 * creates the instance lazily, and markFollowed writes synchronously before it posts the event.
 */
package com.rallano.kk.pages.main.game;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

/** 游戏关注信息存储 */
public class FollowGameStore {
    
    private static FollowGameStore instance = null;
    
    public static FollowGameStore getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FollowGameStore.class) {
                if (instance == null) {
                    instance = new FollowGameStore();
                }
            }
        }
        return instance;
    }
    
    private FollowGameStore() {}
    
    /** 记录关注某游戏的时间 */
    public void markFollowed(int gameId) {
        GongHuiApplication app = GongHuiApplication.getInstance();
        Editor editor = app.getSharedPreferences("follow_game_info", Context.MODE_MULTI_PROCESS).edit();
        // The key is "game_" plus the id, so id 42 gives "game_42"; following the same game again
        // overwrites the earlier time.
        editor.putLong("game_" + gameId, System.currentTimeMillis());
        // commit writes synchronously, so the time is stored before the event below is posted.
        editor.commit();
        
        // 发出个人关注已访问的消息
        EventBus.getInstance().post(EventType.MESSAGE_PERSONAL_ATTENTION_ACCESSED, gameId);
    }
}
