/*
 * Handles the gag or ungag reply for GagSettingPage. It pops the loading page as the request
 * starts. On err_code 0 it reports the requested state to the page's listener, sets the checkbox
 * to the flipped state and closes the page. On an error it restores the checkbox to the page's
 * stored state and toasts the message.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class GagRequestCallback extends ActionRequest {
    final GagSettingPage page;
    final boolean requestedGag;

    GagRequestCallback(GagSettingPage page, int type, JSONObject data,
            boolean requestedGag) {
        super(type, data);
        this.page = page;
        this.requestedGag = requestedGag;
    }

    @Override
    public void onStart() {
        if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        // A reply without a result object is ignored, leaving the checkbox as the click left it.
        if (null != result) {
            if (result.optInt("err_code", -1) == 0) {
                if (null != page.gagListener) {
                    page.gagListener.accept(requestedGag);
                }
                // gagged is never updated here; !gagged equals requestedGag because onClick sent
                // the opposite of gagged.
                page.mCbGag.setChecked(!page.gagged);
                page.hideAnimated(true);
            } else {
                page.mCbGag.setChecked(page.gagged);
                Toast.makeText(page.context, result.optString("err_msg", ""),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
