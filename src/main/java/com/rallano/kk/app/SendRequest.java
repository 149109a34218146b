/*
 * Action request made from an op code and a JSON payload whose server response is ignored;
 * onLogout uses it for the offline notice.
 */
package com.rallano.kk.app;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

final class SendRequest extends ActionRequest {
    SendRequest(int op, JSONObject data) {
        super(op, data);
    }

    @Override
    public void onResponse(JSONObject result) {
    }
}
