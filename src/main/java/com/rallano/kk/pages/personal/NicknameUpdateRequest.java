/*
 * Handles the reply to the nickname update built by NicknamePage. onStart closes the dialog that
 * saveNickname opened. When result.err_code is 0, onResponse writes the flag and nickname onto the
 * current user, saves it, posts PERSONAL_INFO_CHANGED and hides the page. Any other code shows
 * err_msg in a toast.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class NicknameUpdateRequest extends ActionRequest {

    final NicknamePage page;
    final String nickname;
    final boolean useSockpuppet;

    NicknameUpdateRequest(NicknamePage page, int actionId, JSONObject requestParams, String nickname, boolean useSockpuppet) {
        super(actionId, requestParams);
        this.page = page;
        this.nickname = nickname;
        this.useSockpuppet = useSockpuppet;
    }

    @Override
    public void onStart() {
        AppUtils.closeDialog(page.activity);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObj = response.optJSONObject("result");
        // A missing err_code reads as -1 and is treated as a failure.
        if(jsonObj.optInt("err_code", -1) == 0){
            UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
            userInfo.nickName = nickname;
            userInfo.isUseSockpuppet = useSockpuppet;
            // The flag decides the final stored nickname and overwrites the assignment above. With
            // the flag on and sockpuppet text "X", the name "Tom" is stored as "XTom". With the
            // flag off it stays "Tom".
            if(useSockpuppet) {
                userInfo.nickName = userInfo.userSockpuppet + nickname;
            } else {
                userInfo.nickName = nickname;
            }
            AppUtils.saveUserInfo(page.activity, userInfo, true);
            EventBus.getInstance().post(EventType.PERSONAL_INFO_CHANGED, null);
            page.hideAnimated(true);
            
        } else {
            Toast.makeText(page.activity, jsonObj.optString("err_msg"), Toast.LENGTH_SHORT).show();
        }
        
    }

    @Override
    public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
    }
}
