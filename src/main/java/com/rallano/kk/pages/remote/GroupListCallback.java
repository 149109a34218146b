/*
 * Posts a GroupListRefreshTask when a non-null group list arrives; a null result, the code and the
 * cache flag are ignored.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;

/**
 * 查询群列表的回调
 */
final class GroupListCallback implements ResultCallback2 {
    @Override
    public void onResult(Object data, int code, boolean cache) {
        onGroupsLoaded((JSONArray) data, code, cache);
    }

    public void onGroupsLoaded(JSONArray result, int code, boolean cache) {
        if (null != result) {
            TaskRunner.post(new GroupListRefreshTask(this));
        }
    }
}
