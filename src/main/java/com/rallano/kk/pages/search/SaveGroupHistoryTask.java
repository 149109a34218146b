package com.rallano.kk.pages.search;

import android.content.Context;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * Writes the newest 40 group history entries for the current user.
 */
class SaveGroupHistoryTask implements Runnable {
    
    final SearchHistoryStore store;
    final List items;
    final Context context;
    
    SaveGroupHistoryTask(SearchHistoryStore store, List items, Context context) {
        this.store = store;
        this.items = items;
        this.context = context;
    }
    
    @Override
    public void run() {
        // The user is looked up when the task runs, not when it was scheduled.
        UserInfo current_user = GongHuiApplication.getInstance().getCurrentUser();
        JSONArray jsonArr = new JSONArray();
        int historyCount = 0;
        // The list is oldest first, so the newest 40 are its last 40.
        for(int i = Math.max(0, items.size() - 40); i < items.size(); ++i){
            jsonArr.put(items.get(i));
            ++historyCount;
            // With 55 entries, indices 15 to 54 are saved and the oldest 15 are dropped.
            if(historyCount >= 40){
                break;
            }
        }
        AppUtils.saveGameGrHistory(context, current_user.userId, jsonArr, false);
    }
    
}
