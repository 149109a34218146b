/*
 * Adapts the raw JSON result of an operate-activity detail request into an OperateActivityInfo for
 * a wrapped callback. onResult casts the object and delegates to dispatchDetail. dispatchDetail
 * parses it through TopicServiceImpl.parseActivity and forwards the parsed object, or null with
 * err true. The incoming err_code is passed through unchanged on every path.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

class OperateDetailCallback implements ResultCallback2 {
    final TopicServiceImpl detailParser;
    final long operateId;
    final ResultCallback2 callback;

    OperateDetailCallback(TopicServiceImpl detailParser, long operateId, ResultCallback2 callback) {
        super();
        this.detailParser = detailParser;
        this.operateId = operateId;
        this.callback = callback;
    }

    @Override
    public void onResult(Object object, int err_code, boolean err) {
        // The cast assumes the upstream result is a JSONObject or null.
        this.dispatchDetail((JSONObject)object, err_code, err);
    }

    public void dispatchDetail(JSONObject object, int err_code, boolean err) {
        // An upstream error is forwarded as null with err true, and no parsing is attempted.
        if (err) {
            if (this.callback != null) {
                this.callback.onResult(null, err_code, true);
            }
        } else {
            OperateActivityInfo information = null;
            if (object != null) {
                try {
                    information = this.detailParser.parseActivity(object);
                }
                catch (JSONException jSONException) {
                    // On a parse failure information stays null, so the caller is later told err
                    // true. The id is logged to identify which activity failed.
                    Logger.warn("JSONException at loadOperateActivity, id=" + this.operateId);
                }
            }
            if (this.callback != null) {
                // A null object and a failed parse both end here as null with err true. For
                // example, a null result with err_code 0 reaches the callback as (null, 0, true).
                if (information != null) {
                    this.callback.onResult(information, err_code, false);
                } else {
                    this.callback.onResult(null, err_code, true);
                }
            }
        }
    }
}
