/*
 * Handles the reply to the group search sent by SearchPage.searchGroup, closing its dialog as the
 * request starts. When err_code is zero and the top-level list holds exactly one group, that group
 * opens in GroupInfoPage. With any other count, or with a nonzero or absent err_code,
 * SearchGroupPage opens with the keyword instead.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.group.GroupInfoPage;
import com.rallano.kk.pages.group.SearchGroupPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupSearchRequest extends ActionRequest {
    @Override
    public void onStart() {
        AppUtils.closeDialog(activity);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultObj = response.optJSONObject("result");
        if (resultObj == null) return;

        if (resultObj.optInt("err_code", -1) == 0) {
            JSONArray listArray = response.optJSONArray("list");
            // Only a single match skips the list page; zero or several matches fall through to
            // SearchGroupPage.
            if (listArray.length() == 1) {
                try {
                    JSONObject group = listArray.optJSONObject(0);
                    response.put("isSearch", true);
                    activity.showPage(GroupInfoPage.class, true, group);
                } catch (JSONException e) {
                    // A JSONException from put is only printed, and then no page opens.
                    e.printStackTrace();
                }
            } else {
                SearchGroupPage searchPage = new SearchGroupPage(activity);
                searchPage.showWithData(keyword, true);
            }
        } else {
            SearchGroupPage searchPage = new SearchGroupPage(activity);
            searchPage.showWithData(keyword, true);
        }
    }

    final SearchPage owner;
    final PageActivity activity;
    final String keyword;

    GroupSearchRequest(SearchPage searchPage, int actionId, JSONObject data, PageActivity activity, String keyword) {
        super(actionId, data);
        owner = searchPage;
        this.activity = activity;
        this.keyword = keyword;
    }
}
