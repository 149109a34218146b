/*
 * Opens a group-creation page for the game named in the launching intent's extras. init reads an
 * optional game id and package name, and turns the package into a readable app label. It then
 * configures a GroupCreatePage with a creation callback, the id and the label before showing it.
 */
package com.rallano.kk.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.rallano.kk.pages.group.GroupCreatePage;

public class GroupCreateActivity extends BaseActivity {

    Context context;
    int gameId = 0;
    String gameName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Must be set before getAppLabel runs, because that method reads the package manager
        // through this field.
        this.context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras must be non-empty, or gameId stays 0 and gameName stays "". A
            // non-numeric id makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(bundle.getString("extra_game_id"))
                    && !TextUtils.isEmpty(bundle.getString("extra_game_pkg_name"))) {
                gameId = Integer.parseInt(bundle.getString("extra_game_id"));
                gameName = getAppLabel(bundle.getString("extra_game_pkg_name"));
            }
        }
        GroupCreatePage page = new GroupCreatePage(this);
        page.setGroupListener(new GroupCreateCallback(this, gameId));
        page.setBizId(gameId);
        page.setGameName(gameName);
        page.showWithData(null, true);
    }

    /**
     * Returns "" for an empty name or a package the device doesn't have, because
     * NameNotFoundException is swallowed.
     */
    private String getAppLabel(String pkgName) {
        String label = "";
        if (!TextUtils.isEmpty(pkgName)) {
            ApplicationInfo appInfo;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
                label = context.getPackageManager().getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return label;
    }
}
