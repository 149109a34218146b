/*
 * Resolves which installed app belongs to the game the shown user is playing and passes it, with
 * the playing data, to the header. Only a fresh, non-empty package map is searched; a cached or
 * empty map binds the status with a null package name.
 */
package com.rallano.kk.pages.personal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.Iterator;

import org.json.JSONObject;

class PlayingGameCallback implements ResultCallback2
{
    final MemberInfoPage page;
    final JSONObject playing;

    PlayingGameCallback(MemberInfoPage page, JSONObject playing)
    {
        this.page = page;
        this.playing = playing;
    }

    @Override
    public void onResult(Object data, int status, boolean fromCache)
    {
        handleResult((JSONObject)data, status, fromCache);
    }

    public void handleResult(JSONObject packageMap, int status, boolean fromCache)
    {
        // Nothing is bound once the page is no longer showing.
        if (this.page.isShowing())
        {
            String packageName = null;
            if ((!fromCache) && (packageMap != null) && (packageMap.length() > 0)) {
                packageName = findInstalledPackage(packageMap, playing.optInt("game_id"));
            }
            if (this.page.headerView != null) {
                this.page.headerView.bindPlayingStatus(this.playing, packageName);
            }
        }
    }

    // Returns the first installed package mapped to the given game id, or null.
    private String findInstalledPackage(JSONObject packageMap, int gameId) {
        String packageName = null;
        // Keys are package names and values game ids; the first key matching gameId ends the
        // search whether or not it is installed. Example: with two keys both mapped to 7 and
        // gameId 7, if the one iterated first is not installed the result is null and the other is
        // never checked.
        Iterator packages= packageMap.keys();
        while (packages.hasNext()){
            String key = (String)packages.next();
            if (!TextUtils.isEmpty(key)) {
                if (gameId == packageMap.optInt(key)) {
                    try
                    {
                        PackageManager pm = this.page.activity.getPackageManager();
                        ApplicationInfo info = pm.getApplicationInfo(key, 0);
                        if (info != null) {
                            packageName = key;
                        }
                    }
                    catch (PackageManager.NameNotFoundException e) {
                    }
                    break;
                }
            }
        }
        return packageName;
    }
}
