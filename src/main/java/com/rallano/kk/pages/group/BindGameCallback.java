/*
 * Handles the reply to a bind-game request for the group shown on GroupInfoPage. It closes the
 * page's dialog as the request starts. On err_code 0 it copies the chosen game id and name into
 * the page fields and its groupData JSON, refreshes the shown name, and writes groupData to the
 * cache under the current user and group id. Any other code toasts the server's message.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindGameCallback extends ActionRequest {
    final GroupInfoPage page;
    final int bizId;
    final String gameName;

    BindGameCallback(GroupInfoPage page, int type, JSONObject data, int bizId,
            String gameName) {
        super(type, data);
        this.page = page;
        this.bizId = bizId;
        this.gameName = gameName;
    }

    @Override
    public void onStart() {
        AppUtils.closeDialog(page.context);
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject resultJson = data.optJSONObject("result");
        // optInt without a fallback reads a missing err_code as 0, so such a reply takes the
        // success path.
        if (resultJson.optInt("err_code") == 0) {
            page.bizId = bizId;
            page.gameName = gameName;
            try {
                page.groupData.put("biz_id", bizId);
                page.groupData.put("game_name", gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            page.setGameName(page.gameName);
            // The cache write comes after groupData gets biz_id and game_name, so the cached copy
            // carries the new binding.
            CacheManager.getInstance().putGroup(page.session.userId,
                    page.groupData.optInt("group_id"), page.groupData);
            Toast.makeText(page.context, "绑定游戏成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(page.context, resultJson.optString("err_msg"),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
