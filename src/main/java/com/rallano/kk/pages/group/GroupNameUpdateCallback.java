/*
 * Handles the server reply to a group rename. On err_code 0 it writes the new name into the page's
 * group JSON, saves it to the per-user cache, shows a toast, posts name-changed and
 * group-info-changed events, starts a task that renames the group in stored messages and sets the
 * name view. A non-zero code or an error goes to the page's failure handler, which restores the
 * old name.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNameUpdateCallback extends ActionRequest{
    final ModifyGroupInfoPage owner;
    final String groupName;
    GroupNameUpdateCallback(ModifyGroupInfoPage owner,int timeout, JSONObject json,
            String name) {
        super(timeout, json);
        this.owner = owner;
        this.groupName = name;
    }

    @Override
    public void onResponse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        // Unlike the logo callback, a missing err_code defaults to 0 here, so a result without one
        // counts as success.
        int errCode = result.optInt("err_code");
        if (errCode != 0) {
            owner.onGroupNameUpdateFailed();
        } else {
            try {
                // putOpt skips a null name instead of storing it.
                owner.groupInfo.putOpt("group_name", groupName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int groupId = owner.groupInfo.optInt("group_id");
            CacheManager.getInstance().putGroup(owner.currentUser.userId, groupId,
                    owner.groupInfo);
            Toast.makeText(owner.activity, "更新群名称成功", Toast.LENGTH_SHORT).show();
            // The name event carries a two-element array {groupId, groupName}.
            EventBus.getInstance().post(EventType.CHANGED_GROUP_NAME,new Object[]{groupId,groupName});
            EventBus.getInstance().post(EventType.GROUP_INFO_CHANGED,groupId);
            // Rewriting stored sender names runs off this thread through TaskRunner.execute.
            TaskRunner.execute(new RecentListRefreshTask(this,groupId));
            owner.mTvName.setText(groupName);
        } 
    }

    @Override
    public void onStart() {
        // Dismisses the loading dialog when the request starts, if it is the top page.
        if (owner.activity.getPageManager()
                .getCurrentPage() instanceof LoadingDialogPage)
            if (owner.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) owner.activity.goBack();
    }

    @Override
    public void onError(int err, String des) {
        owner.onGroupNameUpdateFailed();
    }

    @Override
    public void onSuccess() {
        owner.onGroupNameUpdateFailed();
    }
}
