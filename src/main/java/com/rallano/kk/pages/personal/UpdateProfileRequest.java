/*
 * Profile update request sent by saveUserInfo. It writes the user record to local storage on
 * err_code 0, on error and on success, and posts PERSONAL_INFO_CHANGED when finished.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.common.action.ReminderActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class UpdateProfileRequest extends ReminderActionRequest {
    private final PersonalInfoPage page;

    UpdateProfileRequest(PersonalInfoPage page, int a, JSONObject o) {
        super(a, o);
        this.page = page;
    }

    @Override
    public void onFinish() {
        EventBus.getInstance().post(EventType.PERSONAL_INFO_CHANGED, null);
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing err_code reads as -1, so only 0 saves here.
        int s = response.optJSONObject("result").optInt("err_code",-1);
        if(s==0){
        AppUtils.saveUserInfo(page.activity, page.user, true);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Saves the locally edited user before the parent's error handling runs.
        AppUtils.saveUserInfo(page.activity, page.user, true);
        super.onError(code, msg);
    }

    @Override
    public void onSuccess() {
        AppUtils.saveUserInfo(page.activity, page.user, true);
        super.onSuccess();
    }
}
