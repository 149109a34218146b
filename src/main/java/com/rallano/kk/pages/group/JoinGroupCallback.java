package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

/**
 * Request callback for joining a group; groupObject is the group being joined and is reused on
 * both success paths.
 */
class JoinGroupCallback extends ActionRequest {
    final GroupInfoPage owner;
    final JSONObject groupObject;

    JoinGroupCallback(GroupInfoPage owner, int action, JSONObject params, JSONObject groupObject) {
        super(action, params);
        this.owner = owner;
        this.groupObject = groupObject;
    }

    @Override
    public void onStart() {
        // Closes a loading dialog page only if one is currently on top, so another page is never
        // popped by mistake.
        if (owner.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) owner.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject response) {

        JSONObject result = response.optJSONObject("result");
        if (result != null) {

            // err_code defaults to -1 when missing. 0 records privilege 0 for the group, reloads
            // the group list, closes this page without animation and enters the group chat.
            // 1200004 closes the page and opens JoinVerificationPage with the group. Any other
            // code shows err_msg, and a missing result does nothing.
            if (result.optInt("err_code", -1) == 0) {
                GongHuiApplication.getInstance().getCurrentUser().setGroupPrivilege(groupObject.optInt("group_id"), 0);
                GroupActions.loadGroupList(true);

                owner.hideAnimated(false);
                owner.joinChatGroup(groupObject);
            } else if (result.optInt("err_code", -1) == 1200004) {
                owner.hideAnimated(false);
                owner.activity.showPage(JoinVerificationPage.class, true, groupObject);
            } else {
                Toast.makeText(owner.activity, result.optString("err_msg", ""), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
