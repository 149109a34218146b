/*
 * Handles group search responses for SearchGroupPage, either jumping straight to one group or
 * filling the paged result list. onStart ends the pull-to-refresh and closes a loading dialog. In
 * onResponse, search type 0 with exactly one hit opens GroupInfoPage; otherwise results for page 1
 * replace the list and later pages are appended to it. Loading more stays enabled until the
 * collected results reach the server's total_count. An empty result or an error code clears the
 * results and shows a message.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultCallback extends ActionRequest {

    final SearchGroupPage page;

    SearchResultCallback(SearchGroupPage page, int requestType, JSONObject params) {
        super(requestType, params);
        this.page = page;
    }

    @Override
    public void onStart() {
        // The refresh indicator is stopped in onStart, before the response is handled.
        this.page.mLvSearchResult.refreshComplete();
        if (this.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
            if (this.page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) this.page.activity.goBack();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                JSONArray list = response.optJSONArray("list");
                // Type 0 with a single match skips the list and shows that group directly; the
                // result list is left untouched in this branch.
                if (this.page.searchType == 0 && list.length() == 1) {
                    try {
                        JSONObject groupInfo = list.optJSONObject(0);
                        response.put("isSearch", true);

                        this.page.activity.showPage(GroupInfoPage.class, true, groupInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Page 1 means a new search, so earlier results are dropped; higher pages
                    // append to them.
                    if (this.page.pageNumber == 1) {
                        this.page.resultList.clear();
                    }

                    for (int i = 0; i < list.length(); ++i) {
                        JSONObject item = list.optJSONObject(i);
                        this.page.resultList.add(item);
                    }

                    int totalCount = response.optInt("total_count");
                    // For example, 20 collected of a total_count of 45 keeps loading enabled, and
                    // once 45 or more are held it is turned off. A missing total_count reads as 0,
                    // which turns it off.
                    if (this.page.resultList.size() >= totalCount) {
                        this.page.mLvSearchResult.setRefreshable(Boolean.valueOf(false));
                    } else {
                        this.page.mLvSearchResult.setRefreshable(Boolean.valueOf(true));
                    }

                    if (this.page.resultList.size() == 0) {
                        // Stale rows are cleared before the no-results message is shown.
                        this.page.clearSearchResults();
                        this.page.mLvSearchResult.showStateWithMessage(LoadState.MESSAGE_VIEW, "暂无搜索结果");
                    } else {
                        this.page.resultAdapter.setGroups(this.page.resultList);
                        this.page.resultAdapter.notifyDataSetChanged();
                        this.page.mLvSearchResult.showState(LoadState.NONE);
                    }
                }

            } else {
                // A non-zero err_code clears the old results and shows the server's message, or a
                // no-results text if err_msg is absent.
                this.page.clearSearchResults();
                String errMsg = result.optString("err_msg", "暂无搜索结果");
                this.page.mLvSearchResult.showStateWithMessage(LoadState.MESSAGE_VIEW, errMsg);
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
        // Request errors show the error view with the message, after the base class has handled
        // them.
        this.page.mLvSearchResult.showStateWithMessage(LoadState.ERROR_VIEW, errMsg);
    }
}
