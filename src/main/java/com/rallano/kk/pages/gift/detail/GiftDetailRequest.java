/*
 * Handles the reply to the "/ka/detail" request sent by GiftDetailPage.loadDetail. On err_code 0
 * it parses the reply into the page's giftItem and binds it; any other code, as well as onSuccess
 * and onError, offers the retry prompt for the same kaId.
 */
package com.rallano.kk.pages.gift.detail;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GiftDetailRequest extends ActionRequest {
    final GiftDetailPage page;
    final long kaId;

    GiftDetailRequest( GiftDetailPage page, int actionId, JSONObject data, long kaId) {
        super(actionId, data);
        this.page = page;
        this.kaId = kaId;
    }

    @Override
    public void onStart() {
        // Closes the loading dialog that loadDetail opened just before sending.
        AppUtils.closeDialog(this.page.getActivity());
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject je = response.optJSONObject("result");
        if (je != null) {
            if (je.optInt("err_code", -1) == 0) {
                GiftInfo giftInfo = this.page.parseGiftInfo(response);
                this.page.giftItem = giftInfo;
                this.page.bindGift(giftInfo);
            } else {
                page.showRetryDialog(kaId);
                // The server's err_msg is also shown as a toast beside the retry prompt.
                Toast.makeText(this.page.getActivity(), je.optString("err_msg"), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onSuccess() {
        page.showRetryDialog(kaId);
        super.onSuccess();
    }

    @Override
    public void onError(int code, String msg) {
        page.showRetryDialog(kaId);
        super.onError(code, msg);
    }
}
