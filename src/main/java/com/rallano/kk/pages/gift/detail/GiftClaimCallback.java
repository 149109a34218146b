/*
 * Handles the reply to a gift claim request made for a GuildGiftHandler, reaching its activity
 * through owner.owner. On err_code 0 it calls useItem on the handler, logs a success event and
 * shows the apply_success text. Any other code logs a failure event and shows the server's
 * err_msg, or text_default when err_msg is absent.
 */
package com.rallano.kk.pages.gift.detail;

import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

class GiftClaimCallback extends ActionRequest {
    final GuildGiftHandler owner;

    GiftClaimCallback( GuildGiftHandler owner, int actionId, JSONObject data) {
        super(actionId,data);
        this.owner = owner;

    }

    @Override
    public void onStart() {
        // Runs as the request starts and navigates back on the activity.
        owner.owner.getActivity().goBack();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject je = response.optJSONObject("result");
        // A reply without a "result" object is ignored, so no dialog appears.
        if (je != null) {
            int errCode = je.optInt("err_code", -1);
            if (errCode == 0) {
                this.owner.useItem();
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_got_success```");
                (new AlertDialogPage(this.owner.owner.getActivity()))
                        .showText(this.owner.owner.getActivity().getString(R.string.apply_success));
            } else {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_got_fail```");
                (new AlertDialogPage(this.owner.owner.getActivity())).showText(
                        je.optString("err_msg", this.owner.owner.getActivity().getString(R.string.text_default)));
            }
        }

    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // Transport errors only get an alert when they carry a message.
        if (!TextUtils.isEmpty(msg)) {
            (new AlertDialogPage(this.owner.owner.getActivity())).showText(msg);
        }

    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        (new AlertDialogPage(this.owner.owner.getActivity())).showText("网络连接超时");
    }
}
