/*
 * Receives the game package JSON from the cache fetch and schedules a CollectTask on TaskRunner,
 * ignoring retType and hitCache, so the params are finished off the calling thread. It carries the
 * service, params map and final callback for that task to read.
 */
package com.rallano.kk.service.stat;

import java.util.Map;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

class SettingsCallback implements ResultCallback2<JSONObject> {
    final StatService service;
    final Map params;
    final StatCallback callback;

    SettingsCallback(StatService service, Map params, StatCallback callback) {
        this.service = service;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject data, int retType, boolean hitCache) {
        final JSONObject result = data;
        TaskRunner.execute(new CollectTask(this, result));
    }
}
