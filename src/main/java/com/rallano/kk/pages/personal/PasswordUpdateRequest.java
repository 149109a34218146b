/*
 * Server request for a password change made in PasswordModifyPage. It closes the loading dialog
 * when it starts and, on success, stores the new hash locally and closes the page.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class PasswordUpdateRequest extends ActionRequest {
    final PasswordModifyPage page;

    PasswordUpdateRequest(PasswordModifyPage page,int timeout, JSONObject param) {
        super(timeout, param);
        this.page = page;
    }

    @Override
    public void onStart() {
        if(page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage)
        {
            AppUtils.closeDialog(page.getActivity());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing err_code reads as -1, so only 0 counts as success. Any other code is shown in
        // the toast while the page stays open for another try.
        int s = response.optJSONObject("result").optInt("err_code",-1);
        if(s==0)
        {
            page.user.passwordMD5 = page.newPassword;
            AppUtils.saveUserInfo(page.activity,page.user,true);
            Toast.makeText(page.activity,"更新密码成功", Toast.LENGTH_SHORT).show();
            page.hideAnimated(true);
        } else {
            Toast.makeText(page.activity,"更新密码出错,请重试.错误码:"+s, Toast.LENGTH_SHORT).show();
        }
    }
}
