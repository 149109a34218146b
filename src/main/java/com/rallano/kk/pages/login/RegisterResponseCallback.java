/*
 * Handles each registration poll result, skipping those marked fromNetwork. A result carrying
 * "user_info" stops the countdown and drops the loading-page reference so a later submitRegister
 * makes a new one. It then requests the person info.
 */
package com.rallano.kk.pages.login;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class RegisterResponseCallback implements ResultCallback2 {

    final RegisterBySmsPage page;

    RegisterResponseCallback(RegisterBySmsPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result, int reqId, boolean fromNetwork) {
        onRegisterResponse((JSONObject) result, reqId, fromNetwork);
    }

    public void onRegisterResponse(JSONObject result, int reqId, boolean fromNetwork) {
        if (fromNetwork) {
            return;
        }
        if (result != null && result.has("user_info")) {
            AppUtils.getSecureDir(page.activity);
            page.cancelCountDown();
            page.progressDialog = null;
            // 请求个人信息
            page.fetchPersonInfo(result);
        }
    }
}
