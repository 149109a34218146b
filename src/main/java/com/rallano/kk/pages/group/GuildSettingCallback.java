package com.rallano.kk.pages.group;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request callback for toggling a group's guild-only setting; onlyGuild is the value that was
 * requested.
 */
class GuildSettingCallback extends ActionRequest {
    final GroupInfoPage owner;
    final boolean onlyGuild;

    GuildSettingCallback(GroupInfoPage owner, int action, JSONObject params, boolean onlyGuild) {
        super(action, params);
        this.owner = owner;
        this.onlyGuild = onlyGuild;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(JSONObject response) {
        // On err_code 0, records only_guild_user as 1 or 0 in the page's group data, and when the
        // setting was turned on it asks the page to confirm removing members. On any other code,
        // it puts the checkbox back to its old state and shows the server's err_msg.
        JSONObject updateResponse = response.optJSONObject("result");
        if (updateResponse.optInt("err_code") == 0) {
            try {
                owner.groupData.put("only_guild_user", onlyGuild ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(onlyGuild) {
                owner.confirmRemoveMember();
            }
        } else {
            owner.mCbGuildGroupSetting.setChecked(!onlyGuild);
            GongHuiApplication.getInstance().showToast(updateResponse.optString("err_msg"));
        }
    }
}
