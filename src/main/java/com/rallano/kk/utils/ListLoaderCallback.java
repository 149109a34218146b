/*
 * Cache-load callback that turns cached JSON into a list for a ResultCallback2. loadInBackground
 * parses the object with AppUtils.parseJsonList. deliver casts the request data and cached item
 * back and forwards them with the init code and error flag to notifyResult.
 */
package com.rallano.kk.utils;

import com.rallano.kk.common.cache2.CacheLoadCallback;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * List loader callback.
 */
final class ListLoaderCallback extends CacheLoadCallback {
    final ResultCallback2 callback;
    
    ListLoaderCallback(ResultCallback2 callback){
        this.callback = callback;
    }
    
    @Override
    public Object loadInBackground(Object requestData) {
        JSONObject cacheData = (JSONObject) requestData;
        return parseList(cacheData);
    }
    
    @Override
    protected void deliver(Object requestData, Object cacheItem, int initCode, boolean error) {
        JSONObject data = (JSONObject) requestData;
        List list = (List) cacheItem;
        
        notifyResult(data, list, initCode, error);
    }
    
    public List parseList(JSONObject data) {
        return AppUtils.parseJsonList(data);
    }
    
    protected void notifyResult(JSONObject data, List list, int initCode, boolean error) {
        // Success needs both no error flag and non-null request data. Null data counts as failure
        // even when the error flag is clear, so the callback then gets an empty list rather than
        // null.
        if (!error && data != null) {
            callback.onResult(list, initCode, false);
        } else {
            // For error situation, construct a new list and return it.
            callback.onResult(new ArrayList(), initCode, true);
        }
    }
}
