/*
 * Handles the reply to a keyword member search, filling the page's searchResults instead of
 * members. A refresh clears earlier results and resets searchPageIndex. Each success appends the
 * returned list, redraws the adapter and advances searchPageIndex, so the next load-more asks for
 * the following page. Unlike the full-list request, it leaves the load-more switch, the title
 * count and the member order unchanged.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchMembersRequest extends ActionRequest {

    final GuildMemberPage page;
    final boolean refresh;

    SearchMembersRequest(GuildMemberPage guildMemberPage, int id,
                         JSONObject request, boolean flag) {
        super(id, request);
        page = guildMemberPage;
        refresh = flag;
    }

    @Override
    public void onFinish() {
        page.memberListView.onLoadComplete();
    }

    @Override
    public void onStart() {
        page.memberListView.refreshComplete();
        // Once this request starts, onDetach and a later search no longer see it as pending.
        page.currentRequest = null;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            // A missing err_code reads as -1 and is treated as a failure.
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                if (refresh) {
                    page.searchPageIndex = 0;
                    if (page.searchResults != null)
                        page.searchResults.clear();

                }
                JSONArray memberList = response.optJSONArray("list");
                if (memberList != null) {
                	if (page.searchResults == null){
                		page.searchResults = new ArrayList();
                	}
                    for (int i = 0; i < memberList.length(); i++) {
                        page.searchResults.add(memberList.optJSONObject(i));
                    }

                    page.memberAdapter.notifyDataSetChanged();
                }
                int searchTotalCount = response.optInt("total_count");
                if ((page.searchResults.size() < searchTotalCount && !page.memberListView.isLoadMoreEnabled())
                        || page.searchResults.size() < searchTotalCount
                        || !page.memberListView.isLoadMoreEnabled()) {
                }

                page.searchPageIndex++;
                // Permission is still based on members, not on the search results.
                page.mCommRight.setEnabled(page.hasManagePermission());
            } else {
                Toast.makeText(page.getActivity(), result.optString("err_msg"),
                        Toast.LENGTH_SHORT).show();
            }
            updateLoadState();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        updateLoadState();
    }

    @Override
    public void onSuccess() {
        updateLoadState();
    }

    private void updateLoadState() {
        // Always shows the list state, even when searchResults is empty.
        page.mLvContainerMemberList.showState(LoadState.NONE);
    }
}
