/*
 * Receives the user-info response for one user id. A zero err_code fills the page and starts the
 * follow-up loads; any other outcome, like the generic success and error paths, closes the loading
 * dialog and offers a retry.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class UserInfoRequest extends ActionRequest
{
    final MemberInfoPage page;
    final int userId;

    UserInfoRequest(MemberInfoPage page, int actionId, JSONObject data, int userId)
    {
        super(actionId, data);
        this.page = page;
        this.userId = userId;
    }

    @Override
    public void onResponse(JSONObject json)
    {
        JSONObject result = json.optJSONObject("result");
        if (result != null && result.optInt("err_code", -1) == 0)
        {
            AppUtils.closeDialog(this.page.activity);
            // onUserInfoLoaded runs first so memberInfo and the own-profile hiding are in place
            // before the friend checks and the post list refresh start.
            this.page.onUserInfoLoaded(this.userId, json);
            this.page.loadFriendRelation();
            this.page.mListViewContainer.startRefresh(null);
            this.page.checkFriendRelation(this.userId);
            return;
        }
        AppUtils.closeDialog(this.page.activity);
        this.page.showRetryDialog(this.userId);
        // The default message covers a missing result; err_msg replaces it when the result has
        // one.
        String errorMessage = this.page.activity.getString(R.string.text_default);
        if (result != null)
            errorMessage = result.optString("err_msg", errorMessage);
        Toast.makeText(this.page.activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess()
    {
        AppUtils.closeDialog(this.page.activity);
        this.page.showRetryDialog(this.userId);
        super.onSuccess();
    }

    @Override
    public void onError(int error, String debugMsg)
    {
        AppUtils.closeDialog(this.page.activity);
        this.page.showRetryDialog(this.userId);
        super.onError(error, debugMsg);
    }
}
