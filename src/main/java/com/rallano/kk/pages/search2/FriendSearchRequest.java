/*
 * Handles the reply to the friend search that SearchPage.searchFriend sends, closing that method's
 * dialog as the request starts. A zero err_code opens MemberInfoPage with the top-level friend_id.
 * Any other code shows FindFriendPage with the keyword and the server message.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.contacts.FindFriendPage;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class FriendSearchRequest extends ActionRequest {
    @Override
    public void onStart() {
        AppUtils.closeDialog(activity);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultObj = response.optJSONObject("result");
        // A reply without a result object is ignored, so no page is shown.
        if (resultObj == null) return;

        // A missing err_code reads as -1 and so takes the failure branch.
        if (resultObj.optInt("err_code", -1) == 0) {
            activity.showPage(MemberInfoPage.class, true, response.optInt("friend_id"));
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("search`3``");
        } else {
            FindFriendPage findPage = new FindFriendPage(activity,
                    keyword, resultObj.optString("err_msg", "未知"));
            findPage.showWithData(null, true);
        }
    }

    final SearchPage owner;
    final PageActivity activity;
    final String keyword;

    FriendSearchRequest(SearchPage searchPage, int actionId, JSONObject data, PageActivity activity, String keyword) {
        super(actionId, data);
        owner = searchPage;
        this.activity = activity;
        this.keyword = keyword;
    }
}
