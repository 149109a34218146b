/*
 * Action request that GuildSearchTask sends to /guild/requestPushMsg. Its response is only logged,
 * with err_code read from the "result" object and -1 when that key is absent.
 */
package com.rallano.kk.pages.login;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.log.Logger;

class GuildPushRequest extends ActionRequest {

    final GuildSearchTask task;

    GuildPushRequest(GuildSearchTask task, int actionType, JSONObject data) {
        super(actionType, data);
        this.task = task;
    }

    @Override
    public void onResponse(JSONObject result) {
        Logger.verbose(">>>>> after registration, call /guild/requestPushMsg: "
                + result.optJSONObject("result").optInt("err_code", -1));
    }

}
