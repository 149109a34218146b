/*
 * Carries a friend permission update sent by PersonalSettingPage. It closes the wait dialog when
 * started. When the result's err_code is 0, it stores the permission on the user and on the page,
 * saves the user, refreshes the permission text and shows a success toast. Any other code shows
 * the server's error message, or a fallback when there is none.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class UpdateFriendPermissionTask extends ActionRequest {

    final PersonalSettingPage page;

    final int permission;

    UpdateFriendPermissionTask(PersonalSettingPage page, int actionId, JSONObject dataObject, int permission) {
        super(actionId, dataObject);
        this.page = page;
        this.permission = permission;
    }

    @Override
    public void onStart() {
        AppUtils.closeDialog(page.getActivity());
    }

    @Override
    public void onResponse(final JSONObject response) {
        final JSONObject resultObject = response.optJSONObject("result");
        int errCode = resultObject.optInt("err_code");
        if (errCode == 0) {
            page.user.friendPermission = permission;
            page.friendPermission = permission;
            AppUtils.saveUserInfo(page.activity, page.user, true);
            // The label changes only here, after the server has accepted the value.
            page.updatePermissionText(permission);
            Toast.makeText(page.activity, "更新好友身份验证成功", Toast.LENGTH_SHORT).show();
        } else {
            String errMsg = resultObject.optString("err_msg", "未知");
            Toast.makeText(page.activity, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
