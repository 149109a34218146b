/*
 * Handles the bar-detail response for GameDetailPage. It always closes the loading dialog first. A
 * JSON result then goes to the page for binding. When the request was cancelled or returned
 * nothing, the page instead offers a retry for the same id.
 */
package com.rallano.kk.pages.follow;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class BarDetailCallback implements ResultCallback2 {

    final GameDetailPage page;
    final int barId;

    BarDetailCallback(GameDetailPage page, int barId) {
        super();
        this.page = page;
        this.barId = barId;
    }

    @Override
    public void onResult(Object data, int errorCode, boolean cancelled) {
        // Non-null data must be a JSONObject, or this cast throws ClassCastException.
        onResult((JSONObject) data, errorCode, cancelled);
    }

    public void onResult(JSONObject info, int errorCode, boolean cancelled) {
        AppUtils.closeDialog(page.activity);
        if (cancelled || info == null) {
            // The id stored here is the one requestDetail received, so a confirmed retry repeats
            // the same request.
            page.reloadAfterLogin(barId);
        } else {
            page.onDetailLoaded(info);
        }
    }
}
