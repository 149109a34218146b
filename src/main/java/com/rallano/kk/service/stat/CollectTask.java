/*
 * Runs on a worker thread to merge the fetched game package data into the settings params and pass
 * them to the waiting callback through StatService.collectGameList.
 */
package com.rallano.kk.service.stat;

import org.json.JSONObject;

class CollectTask implements Runnable {
    final SettingsCallback owner;
    final JSONObject result;

    CollectTask(SettingsCallback owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.service.collectGameList(result, owner.params, owner.callback);
    }
}
