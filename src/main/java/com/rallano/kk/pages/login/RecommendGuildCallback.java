/*
 * Each result starts GuildSearchTask on a new minimum-priority thread, so the wait of up to five
 * minutes stays off the calling thread. requestType is what that task later sends as user_id.
 */
package com.rallano.kk.pages.login;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;

class RecommendGuildCallback implements ResultCallback2 {

    final LoginBasePage page;
    final int           requestType;

    RecommendGuildCallback(LoginBasePage page, int requestType) {
        this.page = page;
        this.requestType = requestType;
    }

    @Override
    public void onResult(Object result, int reqId, boolean fromNetwork) {
        startGuildSearch((JSONObject) result, reqId, fromNetwork);
    }

    public void startGuildSearch(JSONObject result, int reqId, boolean fromNetwork) {

        Thread searchThread = new Thread(new GuildSearchTask(this));
        searchThread.setPriority(Thread.MIN_PRIORITY);
        searchThread.start();
    }

}
