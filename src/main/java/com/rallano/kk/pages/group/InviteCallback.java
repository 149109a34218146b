package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * Request callback for inviting members; members is the selection that is broadcast once the
 * server accepts it.
 */
class InviteCallback extends ActionRequest {
    final GroupInfoPage owner;
    final List members;

    InviteCallback(GroupInfoPage owner, int action, JSONObject params, List members) {
        super(action, params);
        this.owner = owner;
        this.members = members;
    }

    @Override
    public void onStart() {
        // Pops the current page as soon as the request starts, before any response arrives.
        owner.getPageManager().goBack(true, true);
    }

    @Override
    public void onResponse(JSONObject result) {
        JSONObject updateResponse = result.optJSONObject("result");
        // Only a zero err_code broadcasts the change and shows a toast; other codes show nothing.
        if (updateResponse.optInt("err_code") == 0) {
            owner.broadcastMemberChange(members);
            Toast.makeText(owner.activity, "邀请成功", Toast.LENGTH_SHORT).show();
        }
    }
}
