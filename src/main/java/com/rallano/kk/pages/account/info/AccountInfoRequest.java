/*
 * Network request for the account page that closes the page's loading dialog when it starts and
 * then writes the response into the page's views or asks the page for a retry dialog.
 */
package com.rallano.kk.pages.account.info;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class AccountInfoRequest extends ActionRequest {

    final AccountInfoPage page;

    AccountInfoRequest(AccountInfoPage page, int actionId, JSONObject raw) {
        super(actionId, raw);
        this.page = page;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.closeDialog(page.activity);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Without a result object nothing happens: no views change and no retry is offered.
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            // A missing err_code counts as -1, so it is handled as a failure.
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                page.mContainView.setVisibility(View.VISIBLE);
                // Profile fields are read from the top level of the response, not from result;
                // missing keys give empty strings, and summary falls back to 暂无.
                ImageCacheManager.getCache().displayImage(page.mIvAccountLogo,
                        response.optString("avatar_url"),
                        R.drawable.game_default_avatar_big);
                page.mTvAccountName.setText(response.optString("name"));
                page.mTvAccountIntro.setText(response.optString("summary", "暂无"));
                page.setTitle(response.optString("name"));
            } else {
                page.showRetryDialog();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Any transport error also leads to the retry dialog.
        super.onError(code, message);
        page.showRetryDialog();
    }
}
