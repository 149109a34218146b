/*
 * Process-wide store for two per-user search histories, plain keywords and group keywords, kept as
 * lists of JSON records ordered oldest first. The load methods read the current user's saved array
 * into a new list. The add methods move or append a keyword to the end of a caller-held list. The
 * save methods hand that list to a task run by TaskRunner, which persists its newest 40 entries.
 */
package com.rallano.kk.pages.search;

import android.content.Context;
import android.text.TextUtils;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryStore {
    
    private SearchHistoryStore() {
    }
    
    private static SearchHistoryStore instance;

    public static SearchHistoryStore getInstance() {
        // Locking on the class makes concurrent first calls create a single instance.
        synchronized (SearchHistoryStore.class) {
            if (instance == null) {
                instance = new SearchHistoryStore();
            }
        }
        return instance;
    }
    
    public List loadSearchHistory(Context context) {
        UserInfo current_user = GongHuiApplication.getInstance().getCurrentUser();
        List keywordList = new ArrayList();
        JSONArray loadGameHistory  = AppUtils.loadGameHistory(context, current_user.userId);
        if(loadGameHistory != null){
            try {
                for(int i = 0 ;i < loadGameHistory.length(); i++){
                    // getJSONObject throws on a non-object element; the catch then ends the copy,
                    // and the entries read so far are returned.
                    keywordList.add(loadGameHistory.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keywordList;
    }
    
    public List loadGroupSearchHistory(Context context) {
        UserInfo current_user = GongHuiApplication.getInstance().getCurrentUser();
        List keywordList = new ArrayList();
        JSONArray loadGameHistory  = AppUtils.loadGameGrHistory(context, current_user.userId);
        if(loadGameHistory != null){
            try {
                for(int i = 0 ;i < loadGameHistory.length(); i++){
                    keywordList.add(loadGameHistory.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keywordList;
    }
    
    public boolean addGroupKeyword(String key, List list){
        boolean changed = false;
        // A null or empty key leaves the list untouched and returns false.
        if(!TextUtils.isEmpty(key)){
            // Dropping the old copy before appending moves a repeated keyword to the newest end:
            // adding a to [a, b, c] gives [b, c, a].
            removeExisting(key, list, "search_group_keyword");
            try {
                JSONObject record = new JSONObject();
                record.put("search_group_keyword", key);
                list.add(record);
                changed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return changed;
    }
    
    public boolean addKeyword(String key, List list){
        boolean changed = false;
        if(!TextUtils.isEmpty(key)){
            this.removeExisting(key, list, "keyword");
            try {
                JSONObject record = new JSONObject();
                record.put("keyword", key);
                list.add(record);
                changed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return changed;
    }

    public void removeExisting(String key, List list, String field){
        int count = list.size();
        // Scans from the newest end and removes at most one match, so with duplicates only the
        // newest copy goes. Every element must be a JSONObject, and a missing field reads as an
        // empty string.
        for(int i = count-1; i >= 0; --i){
            JSONObject existing = (JSONObject)list.get(i);
            String existingKey = existing.optString(field);
            if(existingKey.equals(key)){
                list.remove(i);
                break;
            }
        }
    }
    
    public void saveSearchHistory(Context context, List list){
        // A null or empty list schedules nothing; the task keeps this same list object, not a
        // copy.
        if(list != null && list.size() > 0){
            TaskRunner.execute(new SaveHistoryTask(this, list, context));
        }
    }
    
    public void saveGroupSearchHistory(Context context, List list){
        if(list != null && list.size() > 0){
            TaskRunner.execute(new SaveGroupHistoryTask(this, list, context));
        }
    }

}
