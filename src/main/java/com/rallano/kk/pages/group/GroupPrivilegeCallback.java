package com.rallano.kk.pages.group;

import android.view.View;

import org.json.JSONObject;

/**
 * Stores group_privilege in myPrivilege. Values 1 and 2 trigger a second lookup, whose result
 * decides whether the actions are visible.
 */
class GroupPrivilegeCallback implements com.rallano.kk.lib.callback.ResultCallback2 {
    final MemberInfoPage page;
    final int groupId;

    GroupPrivilegeCallback(MemberInfoPage page, int groupId) {
        this.page = page;
        this.groupId = groupId;
    }

    @Override
    public void onResult(Object arg, int code, boolean error) {
        onResult((JSONObject) arg, code, error);
    }

    public void onResult(JSONObject result, int code, boolean error) {
        // On error or an empty reply, myPrivilege keeps its previous value.
        if (error || result == null || result.length() <= 0)
            return;
        page.myPrivilege = result.optInt("group_privilege");
        if (page.myPrivilege == 2 || page.myPrivilege == 1) {
            com.rallano.kk.common.cache2.CacheManager.getInstance().fetchGroup(page.memberId,
                    groupId, new GroupPrivilegeDetailCallback(GroupPrivilegeCallback.this), true);
        } else {
            // Any other privilege value hides the actions.
            page.setRightVisibility(View.GONE);
        }
    }
}
