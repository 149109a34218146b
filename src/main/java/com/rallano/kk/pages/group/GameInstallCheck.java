/*
 * Finds which installed app, if any, belongs to the game in the member's info and passes it to the
 * home header to show playing status. The reply maps package names to game ids. The first key
 * matching the game id is checked with PackageManager. Null is bound when nothing matches, the app
 * is not installed, the reply is empty or an error occurred.
 */
package com.rallano.kk.pages.group;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

class GameInstallCheck implements com.rallano.kk.lib.callback.ResultCallback2 {
    final MemberInfoPage page;
    final JSONObject info;

    GameInstallCheck(MemberInfoPage page, JSONObject info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onResult(Object arg, int code, boolean error) {
        onResult((JSONObject) arg, code, error);
    }

    public void onResult(JSONObject result, int code, boolean error) {
        // Replies that arrive after the page is closed are dropped, so no hidden views are
        // touched.
        if (!page.isShowing())
            return;
        String packageName = null;
        if (!error && result != null && result.length() > 0) {
            // A missing game_id reads as 0.
            packageName = findInstalledPackage(result, info.optInt("game_id"));
        }
        // If the header does not exist yet, the result is discarded.
        if (page.homeHeader != null) {
            page.homeHeader.bindPlayingStatus(info, packageName);
        }
    }

    // Takes the first package mapped to the game id and returns it only if it is installed.
    private String findInstalledPackage(JSONObject result, int gameId) {
        String packageName = null;
        Iterator<String> keys = result.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key))
                continue;
            if (gameId == result.optInt(key)) {
                try {
                    PackageManager pm = page.context.getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(key, 0);
                    if (appInfo != null) {
                        packageName = key;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                break;
            }
        }
        return packageName;
    }
}
