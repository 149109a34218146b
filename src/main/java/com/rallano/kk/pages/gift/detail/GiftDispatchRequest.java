/*
 * Handles the reply to the "/ka/kaboxDispatch" claim request sent by GiftDetailPage.claimGift. On
 * err_code 0 the page's handleReceived applies the claim; any other code shows err_msg, or
 * text_default when it is absent, and a reply without "result" is ignored.
 */
package com.rallano.kk.pages.gift.detail;

import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

class GiftDispatchRequest extends ActionRequest {
    final GiftDetailPage page;

    GiftDispatchRequest( GiftDetailPage page, int actionId, JSONObject data) {
        super(actionId,data);
        this.page = page;

    }

    @Override
    public void onStart() {
        // Runs when the request starts and navigates back on the activity, after claimGift has
        // opened its waiting page.
        page.getActivity().goBack();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject je = response.optJSONObject("result");
        if (je != null) {
            int errCode = je.optInt("err_code", -1);
            if (errCode == 0) {
                page.handleReceived(response);
            } else {
                (new AlertDialogPage(page.getActivity())).showText(je.optString("err_msg",
                        page.getActivity().getString(R.string.text_default)));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // An alert is shown only when the error carries a message.
        if (!TextUtils.isEmpty(message)) {
            (new AlertDialogPage(page.getActivity())).showText(message);
        }

    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        (new AlertDialogPage(page.getActivity())).showText(("网络连接超时"));
    }
}
