package com.rallano.kk.pages.personal;

import android.os.Bundle;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * Fetches one strategy and opens its article in the web page. A reply that arrives after the
 * progress dialog was cancelled is ignored.
 */
class StrategyDetailRequest extends ActionRequest {

    final GameStrategyListPage page;

    StrategyDetailRequest(GameStrategyListPage page, int actionId, JSONObject data) {
        super(actionId, data);
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject rsp) {
        if (page.request != this) {
            return;
        }
        AppUtils.closeDialog(page.mActivity);
        JSONObject result = rsp.optJSONObject("result");
        if (result == null || result.optInt("err_code", -1) != 0) {
            String msg = result == null ? "服务器错误" : result.optString("err_msg", "服务器错误");
            Toast.makeText(page.mActivity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", rsp.optString("title"));
        bundle.putString("url", rsp.optString("url"));
        page.mActivity.showPage(WebBrowserPage.class, true, bundle);
    }

    @Override
    public void onError(int error, String msg) {
        if (page.request == this) {
            AppUtils.closeDialog(page.mActivity);
            Toast.makeText(page.mActivity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
