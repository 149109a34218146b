package com.rallano.kk.pages.group;

import android.view.View;

import org.json.JSONObject;

/**
 * Second step, which combines this reply's privilege with myPrivilege from the first step.
 */
class GroupPrivilegeDetailCallback implements com.rallano.kk.lib.callback.ResultCallback2 {
    final GroupPrivilegeCallback parent;

    GroupPrivilegeDetailCallback(GroupPrivilegeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object arg, int code, boolean error) {
        onResult((JSONObject) arg, code, error);
    }

    public void onResult(JSONObject result, int code, boolean error) {
        if (error || result == null || result.length() <= 0)
            return;
        // Set before the value checks, so any non-empty reply enables member removal.
        parent.page.canRemoveMember = true;
        parent.page.memberPrivilege = result.optInt("group_privilege");
        // Value 0 shows the actions, and value 1 shows them
        // only when myPrivilege is 2. Any other value leaves visibility unchanged.
        if (parent.page.memberPrivilege == 3) {
            parent.page.setRightVisibility(View.GONE);
        } else if (parent.page.memberPrivilege == 0) {
            parent.page.setRightVisibility(View.VISIBLE);
        } else if (parent.page.memberPrivilege == 2) {
            parent.page.setRightVisibility(View.GONE);
        } else if (parent.page.memberPrivilege == 1) {
            if (parent.page.myPrivilege == 2) {
                parent.page.setRightVisibility(View.VISIBLE);
            } else {
                parent.page.setRightVisibility(View.GONE);
            }
        }
    }
}
