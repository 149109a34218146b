/*
 * Backs the join dialog. On confirm, it calls GroupActions.joinGroup with the activity and the
 * group captured when the dialog was made; on cancel, it does nothing.
 */
package com.rallano.kk.pages.guild.group;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONObject;

class JoinGroupCallback implements ConfirmCancelListener {
    final GroupListItem owner;
    final PageActivity activity;
    final JSONObject group;

    JoinGroupCallback(GroupListItem owner, PageActivity activity, JSONObject group) {
        this.owner = owner;
        this.activity = activity;
        this.group = group;
    }


    @Override
    public void onConfirm() {
        GroupActions.joinGroup(activity, group);
    }

    @Override
    public void onCancel() {
    }
}
