package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request callback for changing who may join a group; permission is the requested value, applied
 * only after the server agrees.
 */
class JoinPermissionCallback extends ActionRequest {
    final GroupInfoPage owner;
    final int permission;

    JoinPermissionCallback(GroupInfoPage owner, int action, JSONObject params, int permission) {
        super(action, params);
        this.owner = owner;
        this.permission = permission;
    }

    @Override
    public void onStart() {
        // Closes the progress dialog as soon as the request starts.
        AppUtils.closeDialog(owner.activity);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject updateResponse = response.optJSONObject("result");
        // On success the new permission goes into the group JSON, the page field, the cache entry
        // keyed by the user id and group id, and the prompt, followed by a confirmation toast. On
        // failure only err_msg is shown and the page keeps its old permission.
        if (updateResponse.optInt("err_code") == 0) {
            try {
                owner.groupData.put("join_permission", permission);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.joinPermission = permission;
            CacheManager.getInstance().putGroup(owner.session.userId, owner.groupData.optInt("group_id"), owner.groupData);
            owner.refreshVerificationPrompt(permission);
            Toast.makeText(owner.activity, "群验证设置成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity, updateResponse.optString("err_msg"), Toast.LENGTH_SHORT).show();
        }
    }
}
