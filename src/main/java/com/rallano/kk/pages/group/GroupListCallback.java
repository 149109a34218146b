/*
 * Request callback that fills LocalGroupPage's group list from a server response. onStart closes a
 * loading dialog when it is both the top page and the current page. onResponse appends each entry
 * of the response's list to page.groups and refreshes the adapter. If the list ends up empty it
 * shows a no-groups toast, and on a non-zero code it shows the server's error message.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同城群回调
 */
class GroupListCallback extends ActionRequest {

    final LocalGroupPage page;

    GroupListCallback(LocalGroupPage page, int requestType, JSONObject params) {
        super(requestType, params);
        this.page = page;
    }

    @Override
    public void onStart() {
        if (this.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
            if (this.page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) this.page.activity.goBack();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultObj = response.optJSONObject("result");
        // A response with no result object is ignored.
        if (resultObj != null) {
            // A missing err_code reads as -1 and is treated as an error.
            int errCode = resultObj.optInt("err_code", -1);
            if (errCode == 0) {
                JSONArray listObj = response.optJSONArray("list");
                int i = 0;
                for (i = 0; i < listObj.length(); i++)
                {
                    JSONObject object = listObj.optJSONObject(i);
                    // Entries are appended, so page.groups keeps whatever it held before this
                    // response.
                    page.groups.add(object);
                }

                if (page.groups.size() == 0) {
                    GongHuiApplication.getInstance().showToast("暂无同城群");
                } else {
                    page.adapter.setGroups(page.groups);
                    page.adapter.notifyDataSetChanged();
                }

            } else {
                // A placeholder text is used when err_msg is absent.
                String errMsg = resultObj.optString("err_msg", "未知");
                GongHuiApplication.getInstance().showToast(errMsg);
            }

        }
    }

}
