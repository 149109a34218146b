/*
 * Action request that keeps a reference to the EarnCoinPage that created it, and hands the action
 * id and request parameters to ActionRequest.
 */
package com.rallano.kk.pages.personal;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;

class ProfileRequest extends ActionRequest {

    final EarnCoinPage owner;

    ProfileRequest(EarnCoinPage owner, int actionId, JSONObject requestParams) {
        super(actionId, requestParams);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObj = response.optJSONObject("result");

    }

    @Override
    public void onError(int errCode, String errMsg) {

    }
}
