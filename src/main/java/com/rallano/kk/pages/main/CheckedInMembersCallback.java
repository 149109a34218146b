/*
 * Applies the server reply for one page of today's checked-in members to the page's shared state.
 * On success it clears the members list if a pull-to-refresh is running, appends the returned
 * entries, advances pageIndex and turns load-more on or off by comparing against total_count. Any
 * other outcome only chooses between the error view and the normal view, depending on whether some
 * members are already shown.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckedInMembersCallback extends ActionRequest {
	final CheckedInMembersPage page;
    CheckedInMembersCallback(CheckedInMembersPage page, int actionId, JSONObject data) {
        super(actionId, data);
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject data) {
        // err_code defaults to -1 when absent, so only an explicit 0 counts as success.
        if (data.optJSONObject("result").optInt("err_code", -1) == 0) {
            // Clearing waits until the reply arrives, so the old rows stay visible while the
            // refresh runs.
            if (this.page.listView.isRefreshing()) {
                this.page.members.clear();
            }

            int totalCount = data.optInt("total_count");
            JSONArray list = data.optJSONArray("list");
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); ++i) {
                    this.page.members.add(list.optJSONObject(i));
                }
            }

            ++this.page.pageIndex;
            this.page.adapter.notifyDataSetChanged();
            // Example: a total_count of 120 with 100 members loaded keeps load-more on; once 120
            // are loaded it is turned off.
            if (this.page.members.size() < totalCount) {
                this.page.container.setRefreshable(true);
            } else {
                this.page.container.setRefreshable(false);
            }

            this.page.container.showState(LoadState.NONE);
        } else {
            updateEmptyState();
        }
    }

    @Override
    public void onStart() {
        // The pull-to-refresh indicator is ended as soon as the request starts, not when the reply
        // arrives.
        this.page.container.refreshComplete();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        updateEmptyState();
    }

    @Override
    public void onSuccess() {
        updateEmptyState();
    }

    /**
     * Shows the error view only while no member is loaded, so a failed later page keeps the rows
     * already shown.
     */
    private void updateEmptyState() {
        if (this.page.members.size() == 0) {
            this.page.container.showState(LoadState.ERROR_VIEW);
        } else {
            this.page.container.showState(LoadState.NONE);
        }
    }
}
