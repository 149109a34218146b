/*
 * Handles the server's reply to the booking-list request that BookCodePoller sends. A successful
 * reply with a non-empty list goes to a BookCodeSaver on TaskRunner, and onFinish clears the
 * poller's pending flag.
 */
package com.rallano.kk.service.poll;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

class BookCodeCallback extends ActionRequest {
    final BookCodePoller poller;

    BookCodeCallback(BookCodePoller poller, int protocol, JSONObject data) {
        super(protocol, data);
        this.poller = poller;
    }

    @Override
    public void onFinish() {
        // While this flag is set, OnlinePollTask calls finish on the poller instead of polling it
        // again.
        poller.setPending(false);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result == null)
            return;
        // A missing err_code reads as -1, so only an explicit 0 passes.
        if (result.optInt("err_code", -1) != 0)
            return;
        // The list is read from the top-level response, next to result, not from inside it.
        JSONArray codeList = response.optJSONArray("list");
        if (codeList == null || codeList.length() == 0) {
            return;
        }
        TaskRunner.execute(new BookCodeSaver(this, codeList));
    }
}
