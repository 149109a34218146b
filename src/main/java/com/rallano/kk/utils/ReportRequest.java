package com.rallano.kk.utils;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;

/**
 * ActionRequest sent by an UninstallReporter; the response is ignored.
 */
class ReportRequest extends ActionRequest {
    final UninstallReporter owner;

    ReportRequest(UninstallReporter owner, int actionId, JSONObject data) {
        super(actionId, data);
        this.owner = owner;
    }

    /**
     * Replies are ignored, so a failed report is neither retried nor surfaced.
     */
    @Override
    public void onResponse(JSONObject response) {
    }
}
