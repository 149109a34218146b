/*
 * Sends a new title for one member and, on success, writes it into that member's JSON object so
 * the list shows it without reloading. onStart calls the activity's goBack, and any failure code
 * shows the server's err_msg.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class SetTitleRequest extends ActionRequest {

    final GuildMemberPage page;
    final JSONObject member;
    final String title;

    SetTitleRequest(GuildMemberPage guildMemberPage, int i,
                    JSONObject request, JSONObject selectedMember, String s) {
        super(i, request);
        page = guildMemberPage;
        member = selectedMember;
        title = s;
    }

    @Override
    public void onStart() {
        page.getActivity().goBack();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            // A missing err_code reads as -1 and counts as a failure.
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                try {
                    // member is the object memberAdapter.getItem returned; notifyDataSetChanged
                    // then redraws the list with the new title.
                    member.putOpt("title", title);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                page.memberAdapter.notifyDataSetChanged();
                Toast.makeText(page.getActivity(), "设置战队头衔成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(page.getActivity(), result.optString("err_msg"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
