/*
 * Request for saving the claim conditions, tied to the GiftConditionPage that built it. When it
 * starts, it closes the page's loading dialog. On a result whose err_code is 0, it shows a toast,
 * stores the sent conditions as the page result, hides the page and posts a guild gift pack
 * refresh event. On a result with any other err_code, it shows err_msg, and on an error it shows
 * the message it receives.
 */
package com.rallano.kk.pages.giftpack2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class SetConditionRequest extends ActionRequest {
    final GiftConditionPage page;
    final JSONArray conditions;

    SetConditionRequest(GiftConditionPage giftConditionPage, int i, JSONObject request, JSONArray sentConditions) {
        super(i, request);
        this.page = giftConditionPage;
        this.conditions = sentConditions;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.closeDialog(this.page.getActivity());
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject optJSONObject = response.optJSONObject("result");
        // A missing err_code is read as -1 and counts as failure. A response without "result"
        // shows no toast at all.
        if (optJSONObject != null && optJSONObject.optInt("err_code", -1) == 0) {
            Toast.makeText(this.page.getActivity(), "条件设置成功", Toast.LENGTH_SHORT).show();
            this.page.setResult(this.conditions);
            this.page.hideAnimated(true);
            // The event carries the page's getKaFromType value, which is 1 when the type was never
            // set.
            EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, this.page.getKaFromType());
        } else if (optJSONObject != null) {
            Toast.makeText(this.page.getActivity(), optJSONObject.optString("err_msg"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onError(int i, String str) {
        Toast.makeText(this.page.getActivity(), "设置失败:" + str, Toast.LENGTH_SHORT).show();
        super.onError(i, str);
    }
}
