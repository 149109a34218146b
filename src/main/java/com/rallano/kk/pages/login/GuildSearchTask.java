/*
 * Runs on the background thread that RecommendGuildCallback starts. It waits for a recommended
 * guild id to appear in shared preferences, then reports it and asks the server to push that
 * guild's message. The loop reads "pref_key_recommend_guild_id" every 10 seconds while it holds
 * -1, and reaching the five-minute limit stores 0 as the failed-search result. requestGuildPush
 * then sends the callback's requestType under user_id together with the chosen guild id.
 */
package com.rallano.kk.pages.login;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;

import org.json.JSONException;
import org.json.JSONObject;

class GuildSearchTask implements Runnable {

    final RecommendGuildCallback callback;

    GuildSearchTask(RecommendGuildCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int recommendGuildId = -1;
        int timeWaited = 0;

        SharedPreferences preferences = GongHuiApplication.getInstance().getPreferences();

        GongHuiApplication.getInstance().getDbHelper().reportQuietly("stat0506_search_for_gid```");

        // Time is added before the check, so the 30th failed read reaches 300000 ms and stops
        // after 29 sleeps (about 290 s). commit() makes the 0 visible to later reads, so a later
        // run leaves this loop at once.
        while ((recommendGuildId = preferences.getInt("pref_key_recommend_guild_id", -1)) == -1) {

            // set 0 as search failed.
            if ((timeWaited += 10 * 1000) >= 5 * 60 * 1000) {
                recommendGuildId = 0;
                preferences.edit().putInt("pref_key_recommend_guild_id", 0).commit();
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("stat0506_search_for_gid_end```");
                break;
            }

            SystemClock.sleep(10 * 1000);
        }

        int recommendUserId = preferences.getInt("pref_key_recommend_user_id", 0);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("invited_registration`" + recommendGuildId + "`" + recommendUserId + "`");

        requestGuildPush(recommendGuildId);
    }

    private void requestGuildPush(int recommendGuildId) {
        try {
            JSONObject dataObj = new JSONObject();
            JSONObject requestObj = new JSONObject();

            dataObj.put("user_id", callback.requestType);
            dataObj.put("guild_id", recommendGuildId);
            requestObj.put("DATA", dataObj);

            requestObj.put("URL", "/guild/requestPushMsg");

            GuildPushRequest pushRequest = new GuildPushRequest(this, 6, requestObj);
            ActionManager.getInstance().send(pushRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
