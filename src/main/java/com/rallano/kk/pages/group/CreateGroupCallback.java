/*
 * Finishes a create-group request sent from GroupCreatePage. As the request starts, it pops the
 * loading page if that page is on top. On err_code 0 it records privilege 2 for the new group on
 * the user and closes the create page. It then hands the group's id, name and logo to the page's
 * listener, reloads the group list and queues SaveGroupRunnable to store a recent-message entry.
 * Failures toast the server's message or a fallback text.
 */
package com.rallano.kk.pages.group;

import android.os.Bundle;
import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class CreateGroupCallback extends ActionRequest {
    final GroupCreatePage page;
    final UserInfo user;

    CreateGroupCallback(GroupCreatePage page, int type, JSONObject data,
            UserInfo user) {
        super(type, data);
        this.page = page;
        this.user = user;
    }

    @Override
    public void onStart() {
        // Goes back only when the loading page is current, so an unrelated page is never popped.
        if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject resultJson = data.optJSONObject("result");
        // A missing err_code falls back to -1, so only an explicit 0 counts as success.
        if (resultJson.optInt("err_code", -1) == 0) {
            user.setGroupPrivilege(data.optInt("group_id"), 2);
            page.hideAnimated(true);

            Bundle args = new Bundle();
            // The group fields are read from the top-level response, not from the result object.
            args.putInt("group_id", data.optInt("group_id"));
            args.putString("group_name", data.optString("group_name"));
            args.putString("logo_url", data.optString("logo_url"));
            page.groupListener.handleArguments(args);

            GroupActions.loadGroupList(true);
            saveGroupLocally(data);
        } else {
            Toast.makeText(page.context, resultJson.optString("err_msg", "未知"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void saveGroupLocally(JSONObject info) {
        TaskRunner.execute(new SaveGroupRunnable(this, info));
    }
}
