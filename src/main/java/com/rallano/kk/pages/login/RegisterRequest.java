/*
 * Carries the /user/getPersonInfo request that RegisterBySmsPage sends after registration, and
 * finishes sign-up when it answers. onStart closes a loading dialog if one is on top. On err_code
 * 0 it saves the login info, records the uninstall data and a registered event, clears the page
 * stack and shows PasswordSetPage without a back button, then tells the float window service about
 * the login. Any other code shows a failure toast.
 */
package com.rallano.kk.pages.login;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.personal.PasswordSetPage;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterRequest extends ActionRequest {

    final RegisterBySmsPage page;
    /**
     * The user_info object from the registration poll; its user_id drives fetchUserInfo.
     */
    final JSONObject        userInfo;

    RegisterRequest(RegisterBySmsPage page, int actionType, JSONObject data, JSONObject userInfo) {
        super(actionType, data);

        this.page = page;
        this.userInfo = userInfo;
    }

    @Override
    public void onStart() {
        if (page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
            page.activity.goBack();
        }
    }

    @Override
    public void onResponse(JSONObject result) {
        // A missing err_code counts as -1, so only an explicit 0 is success.
        if (result.optJSONObject("result").optInt("err_code", -1) == 0) {
            // 重新检测是否需要跳转到开黑
            GongHuiApplication.getInstance().getPreferences().edit().putBoolean("pref_key_jump_to_match_page_on_start", true).commit();

            // 保存注册信息
            try {
                // A JSONException here skips the remaining success steps, but fetchUserInfo after
                // the try still runs.
                UserInfo.saveLoginInfo(result, page.phone, true, false);

                // 写入卸载信息
                TaskRunner.execute(new CleanupRunnable(this));

                // 注册成功打点
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("registered`" + DeviceInfo.getImei(page.activity) + "``");

                // Asks to pop getPageCount() pages, the whole stack, before PasswordSetPage is
                // shown with its back button hidden.
                page.getPageManager().popPages(page.getPageManager().getPageCount(), true, false);

                new PasswordSetPage(page.activity).hideBackButton().setListener(new OpenLoginPageAfterRegisterCallback(this))
                        .showWithData(null, true);

                FloatWindowManager.sendRequest(page.activity, FloatWindowService.REQUEST_LOGGED_IN, null);

                Toast.makeText(page.activity, "恭喜你，注册成功", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 获取游戏列表
            page.fetchUserInfo(userInfo.optInt("user_id"));

        } else {
            Toast.makeText(page.activity, "注册失败", Toast.LENGTH_SHORT).show();
        }
    }
}
