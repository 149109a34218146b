/*
 * Checks the edited guild slogan and, when it differs from the old one, sends an update request
 * for the current user's guild. SloganUpdateCallback handles the reply and reads guildInfo and
 * activity back from this listener. The method returns false only for text over 30 characters.
 */
package com.rallano.kk.pages.main;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.TextValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会口号（宣言）的输入验证及应答
 * 
 */
final class SloganInputListener implements TextValidator {
    
    final String oldSlogan;
    
    final PageActivity activity;
    
    final JSONObject guildInfo;
    
    SloganInputListener(String oldSlogan, PageActivity activity, JSONObject guildInfo) {
        this.oldSlogan = oldSlogan;
        this.activity = activity;
        this.guildInfo = guildInfo;
    }
    
    @Override
    public boolean validate(final String text) {
        // Null or unchanged text sends nothing and still returns true.
        if(text != null && !text.equals(oldSlogan)) {
            // length() counts UTF-16 units, so 30 Chinese characters pass and 31 fail. The
            // editor's own 30-character cap makes this a second check.
            if (text.length() > 30) {
                Toast.makeText(activity, "战队宣言不能超过30个字符.", Toast.LENGTH_SHORT).show();
                return false;
            }

            try {
                GongHuiApplication app = GongHuiApplication.getInstance();
                final UserInfo user = app.getCurrentUser();

                // The request wraps its fields in DATA and the endpoint in URL, the same shape
                // VerificationMsgPage.sendHandleRequest builds.
                JSONObject dataJson = new JSONObject();
                JSONObject jso = new JSONObject();
                dataJson.put("user_id", user.userId);
                dataJson.put("guild_id", user.guildId);
                dataJson.put("slogan", text);
                jso.put("DATA", dataJson);
                jso.put("URL", "/guild/updateGuild");
                
                // validate returns true right after sending, before the reply is known. A failed
                // update shows up later as a toast from the callback.
                ActionManager.getInstance().send(new SloganUpdateCallback(this, 6, jso, text, user));
            } catch (JSONException e) {
                // A JSON error only prints the stack trace; no request is sent and true is still
                // returned.
                e.printStackTrace();
            }
        }
        return true;
    }
}
