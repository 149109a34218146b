/*
 * Decides whether to reveal an anti-harassment tip view for a chat target, keeping its memory in a
 * private preferences file across launches. checkAndShowTip reads a global on/off flag and a
 * "|"-separated list of chat ids. showTip logs a report event, wires the click handler with the
 * given JSON and makes the view visible. With the list as written here, the tip shows at most for
 * the first two distinct chat targets, and then the flag turns it off.
 */
package com.rallano.kk.pages.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.cache.KeyPair;

import org.json.JSONObject;

public class AntiHarassmentTip {
    View tipView;
    PageActivity activity;
    KeyPair chatObject;

    public AntiHarassmentTip(PageActivity activity, KeyPair chatObject, View tipView) {
        this.activity = activity;
        this.chatObject = chatObject;
        this.tipView = tipView;
    }

    public void checkAndShowTip(JSONObject coachJson) {
        SharedPreferences spUserHelp = activity.getSharedPreferences(
                "GongHui_User_Help",
                Context.MODE_PRIVATE);
        boolean needshowMsgAntiHarassment = spUserHelp.getBoolean("pref_need_show_msg_anti_harassment", true);
        if (needshowMsgAntiHarassment) {
            // The id joins the key's two parts, so first 2 and second 300 give "2#300".
            String currentChatObjectId = this.chatObject.first + "#"
                    + this.chatObject.second;
            String msgAntiHarassmentGroupIdList = spUserHelp.getString(
                    "pref_msg_anti_harassment_chat_obj_list",
                    null);
            // With no list yet, the id is stored with a trailing separator, e.g. "2#300|".
            if (msgAntiHarassmentGroupIdList == null) {
                showTip(coachJson);
                spUserHelp.edit().putString(
                        "pref_msg_anti_harassment_chat_obj_list",
                        currentChatObjectId + "|").commit();
            } else {
                // The bar is escaped because split takes a regex, and trailing empty pieces are
                // dropped, so "2#300|" yields one entry.
                String[] chatObjList = msgAntiHarassmentGroupIdList.split("\\|");
                boolean needShowTip = true;
                for (String chatObj : chatObjList) {
                    if (currentChatObjectId.equals(chatObj)) {
                        needShowTip = false;
                        break;
                    }
                }
                if (needShowTip) {
                    showTip(coachJson);
                    // One stored entry that differs from this chat means this is a second target,
                    // so the flag is cleared and later calls skip everything.
                    if (chatObjList.length == 1) {
                        spUserHelp.edit().putBoolean(
                                "pref_need_show_msg_anti_harassment", false)
                                .commit();
                    }
                }
            }
        }
    }

    private void showTip(JSONObject coachJson) {
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("tips_qsr`" + chatObject.second + "``");
        tipView.setOnClickListener(new AntiHarassmentClickListener(this, coachJson));
        tipView.setVisibility(View.VISIBLE);
    }

}
