/*
 * Applies the reply to a slogan update. If err_code is 0, it posts GUILD_SLOGAN_UPDATED with the
 * new text. When the listener holds guild info, it also writes the slogan into that object and
 * caches it under the user and guild ids. Otherwise it shows err_msg as a toast.
 */
package com.rallano.kk.pages.main;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会口号更新应答
 * 
 */
class SloganUpdateCallback extends ActionRequest {

    private final String slogan;
    
    private final UserInfo user;
    
    private final SloganInputListener owner;
    
    SloganUpdateCallback(SloganInputListener owner, int actionId, JSONObject jso, String slogan, UserInfo user) {
        super(actionId, jso);
        this.owner = owner;
        this.slogan = slogan;
        this.user = user;
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject dataJso = data.optJSONObject("result");
        // A missing err_code becomes -1 and is treated as a failure.
        int errCode = dataJso.optInt("err_code", -1);
        if (errCode == 0) {
            EventBus.getInstance().post(EventType.GUILD_SLOGAN_UPDATED, slogan);
            
            if(owner.guildInfo != null) {
                try {
                    // This changes, in place, the same guildInfo object that was handed to
                    // GuildSloganEditor.editSlogan, so every holder of that object sees the new
                    // slogan.
                    owner.guildInfo.put("slogan", slogan);
                    CacheManager.getInstance().putGuildBar(user.userId, user.guildId, owner.guildInfo);
                } catch (JSONException e) {
                    // ignored.
                }
            }
        } else {
            Toast.makeText(owner.activity, dataJso.optString("err_msg"), Toast.LENGTH_SHORT).show();
        }
    }
}
