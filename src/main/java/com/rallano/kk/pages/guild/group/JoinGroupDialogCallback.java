/*
 * Answers the join confirmation dialog that OrganizationPage shows. Confirming asks GroupActions
 * to join the group the dialog was built for, using the activity captured with it. Cancelling does
 * nothing.
 */
package com.rallano.kk.pages.guild.group;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONObject;

class JoinGroupDialogCallback implements ConfirmCancelListener {

    final OrganizationPage page;
    final PageActivity activity;
    final JSONObject group;

    JoinGroupDialogCallback(OrganizationPage organizationPage,
                            PageActivity pageActivity, JSONObject groupRef) {
        page = organizationPage;
        activity = pageActivity;
        group = groupRef;
    }

    @Override
    public void onConfirm() {
        // 加入聊天群
        GroupActions.joinGroup(activity, group);
    }

    /**
     * Left empty: cancelling leaves the user's groups unchanged.
     */
    @Override
    public void onCancel() {
    }

}
