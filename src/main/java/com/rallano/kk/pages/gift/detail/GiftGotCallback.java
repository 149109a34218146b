package com.rallano.kk.pages.gift.detail;

import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

/**
 * Handles the /ka/getPersonKa claim response: success updates the detail page through the
 * controller, failures show an alert.
 */
class GiftGotCallback extends ActionRequest {
    final GiftReceiveController owner;

    GiftGotCallback(GiftReceiveController owner, int actionId, JSONObject data) {
        super(actionId, data);
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Closes the progress page opened by submitReceive.
        owner.page.getActivity().goBack();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            if (result.optInt("err_code", -1) == 0) {
                owner.onReceiveSuccess(response);
            } else {
                new AlertDialogPage(owner.page.getActivity()).showText(
                        result.optString("err_msg", owner.page.getActivity().getString(R.string.text_default)));
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        if (!TextUtils.isEmpty(msg)) {
            new AlertDialogPage(owner.page.getActivity()).showText(msg);
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        new AlertDialogPage(owner.page.getActivity()).showText("网络连接超时");
    }
}
