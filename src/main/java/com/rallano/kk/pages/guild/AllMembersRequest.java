/*
 * Handles the server reply for one page of the full guild member list and merges it into the
 * page's members list. GuildMemberPage creates it with a refresh flag. onStart ends the
 * pull-to-refresh animation and clears the page's currentRequest. A successful response does
 * several things in turn: it appends members, or replaces them on refresh; it moves the first
 * member with guild_privilege 1 to the top; it updates the title count and the load-more switch;
 * and it advances pageIndex. onError, onSuccess and the end of a parsed response all call
 * updateLoadState, which shows the error view when the list is empty.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AllMembersRequest extends ActionRequest {

    final GuildMemberPage page;
    /**
     * When true, a successful reply replaces the members already loaded instead of adding to them.
     */
    final boolean refresh;

    AllMembersRequest(GuildMemberPage guildMemberPage, int id, JSONObject request,
                      boolean flag) {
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
        page.currentRequest = null;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            // A result without err_code reads as -1, so it is treated as a failure and its err_msg
            // is shown.
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                // pageIndex is reset to 0 so that the increment at the end leaves it at 1,
                // matching the page 1 that a refresh asks for.
                if (refresh) {
                    page.pageIndex = 0;

                    if (page.members != null)
                    	page.members.clear();

                }
                JSONArray memberList = response.optJSONArray("list");
                if (memberList != null) {
                	if (page.members == null){
                		page.members = new ArrayList();
                	}
                    for (int i = 0; i < memberList.length(); i++) {
                        JSONObject member = memberList.optJSONObject(i);
                        page.members.add(member);
                    }

                    // Reordering only changes anything when there are at least two entries.
                    if (page.members.size() > 1) {
                        segregateManager();
                    }

                    page.memberAdapter.notifyDataSetChanged();
                }

                // A missing total_count reads as 0, and then any loaded list counts as complete,
                // so load-more is turned off.
                page.totalCount = response.optInt("total_count");
                page.mCommTitle.setText("战队成员(" + page.totalCount + ")");

                // Load-more turns on when fewer than total_count are loaded and it is off, and
                // off when all are loaded and it is on. Otherwise it stays as it is.
                if ((page.members.size() < page.totalCount)
                        && !page.memberListView.isLoadMoreEnabled()) {
                    page.memberListView.setLoadMoreEnabled(true);
                } else if ((page.members.size() >= page.totalCount)
                        && page.memberListView.isLoadMoreEnabled()) {
                    page.memberListView.setLoadMoreEnabled(false);
                }

                // pageIndex counts the pages loaded so far; requestAllMembers asks for pageIndex +
                // 1 next, so after two loads it asks for page 3.
                page.pageIndex++;
                // hasManagePermission depends on members.size() > 1, so it is checked again after
                // the list has changed.
                page.mCommRight.setEnabled(page.hasManagePermission());
            } else {
                Toast.makeText(page.getActivity(), result.optString("err_msg"),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after both a success and an error code, but not when the reply has no result
            // object.
            updateLoadState();
        }
    }

    // 将 guild_privilege 为 1 的成员移到列表首位
    private void segregateManager() {
        // Only the first member with guild_privilege 1 moves; the loop stops there. For example,
        // [A, B(1), C] becomes [B, A, C].
        int i = 0;
        for (; i < page.members.size(); i++) {
            JSONObject member = (JSONObject) page.members.get(i);

            int memberPowers = member.optInt("guild_privilege");
            if (memberPowers == 1){
                if (i != 0) {
                    page.members.remove(i);
                    page.members.add(0, member);
                }
                break;
            }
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
        // An empty list, even after a successful reply with no entries, shows the error view
        // instead of the list.
        if(page.members.size() == 0){
            page.mLvContainerMemberList.showState(LoadState.ERROR_VIEW);
        }else{
            page.mLvContainerMemberList.showState(LoadState.NONE);
        }
    }
}
