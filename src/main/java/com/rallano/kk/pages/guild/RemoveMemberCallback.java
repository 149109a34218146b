/*
 * Handles the server reply to removing a member. On success it drops the member from the list on
 * display, keeps the full member list in step during a search, decrements the count in the title
 * and refreshes the adapter. onStart calls goBack on the page's activity as the request begins.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

/**
 * 删除他的成员
 */
class RemoveMemberCallback extends ActionRequest {

    final GuildMemberPage page;
    final int index;
    final JSONObject member;

    RemoveMemberCallback(GuildMemberPage guildMemberPage, int type,
                         JSONObject data, int index, JSONObject memberRef) {
        super(type, data);
        page = guildMemberPage;
        this.index = index;
        this.member = memberRef;
    }

    @Override
    public void onStart() {
        page.getActivity().goBack();
    }

    @Override
    public void onResponse(JSONObject rsp) {
        JSONObject result = rsp.optJSONObject("result");
        if (result != null) {
            // A missing err_code reads as -1, so only an explicit 0 counts as success; any other
            // code shows the server's err_msg. A reply without result does nothing.
            int errorCode = result.optInt("err_code", -1);
            if (errorCode == 0) {
                if (page.keyword.equals("")) {
                    page.members.remove(index);
                } else {
                    page.searchResults.remove(index);

                    // During a search, index points into searchResults, so the same member is
                    // looked up in members by user_id. It is removed only when the returned index
                    // is below the list size.
                    if ((page.members != null) && (page.members.size() > 0)) {
                        int id = member.optInt("user_id", 0);
                        int i = page.indexOfMember(id);
                        if (i < page.members.size()) {
                            page.members.remove(i);
                        }
                    }
                }
                // Prefix decrement: a totalCount of 12 becomes 11 before the title is built, which
                // then shows (11).
                page.mCommTitle.setText("战队成员(" + --page.totalCount + ")");
                page.memberAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(page.getActivity(), result.optString("err_msg"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
