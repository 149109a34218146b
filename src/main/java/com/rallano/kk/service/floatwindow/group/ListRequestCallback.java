/*
 * Action request for one page of a BaseListPage that forwards each outcome to the page's
 * handleResult.
 */
package com.rallano.kk.service.floatwindow.group;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class ListRequestCallback extends ActionRequest {

    final BaseListPage owner;

    ListRequestCallback(BaseListPage owner, int actionType, JSONObject requestData) {
        super(actionType, requestData);
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The status object is removed from the response, so the page parser receives only the
        // rest, such as the list array that OnlineUserPage reads.
        JSONObject result = (JSONObject) jsonObject.remove("result");
        // A missing err_code becomes -1 and is handled as a failure.
        int errCode = result.optInt("err_code", -1);
        if (errCode != 0) {
            owner.handleResult(true, null);
        } else {
            owner.handleResult(false, jsonObject);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        owner.handleResult(true, null);
    }

    @Override
    public void onSuccess() {
        owner.handleResult(true, null);
    }
}
