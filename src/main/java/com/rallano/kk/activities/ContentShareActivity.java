/*
 * Handles incoming share intents. When the activity is relaunched from recent tasks, it starts
 * MainActivity in a new task and finishes instead of processing the old share intent again.
 * Otherwise, for a SEND or app-specific share action that carries a MIME type, it hands the intent
 * to AppUtils when the current user is logged in, or stores it as the application's launch intent
 * and shows a login page.
 */
package com.rallano.kk.activities;

import android.content.Intent;
import android.os.Bundle;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.pages.login.LoginPage;
import com.rallano.kk.utils.AppUtils;

public class ContentShareActivity extends BaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launched from recent tasks: open the main screen instead of re-sharing
        if (this.getIntent() != null && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0) {
            Intent mainIntent = new Intent();
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setClass(this, MainActivity.class);
            this.startActivity(mainIntent);
            this.finish();
        } else {
            this.handleShareIntent();
        }

    }

    private void handleShareIntent() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Intents without a type or with any other action are ignored and the activity stays open.
        if (("android.intent.action.SEND".equals(action) || "com.rallano.kk.action.SHARE".equals(action)) && type != null) {
            GongHuiApplication application = GongHuiApplication.getInstance();
            UserInfo curUser = this.getCurrentUser();
            if (curUser != null) {
                if (curUser.loggedIn) {
                    // A logged-in user handles the share right away, so no pending launch intent
                    // is kept on the application.
                    application.setLaunchIntent((Intent) null);
                    AppUtils.handleShareIntent(this, intent);
                } else {
                    // A known but logged-out user gets the login chooser, while a missing user
                    // gets the plain login page; both keep the intent on the application.
                    application.setLaunchIntent(intent);
                    (new ChooseLoginPage(this)).showWithData(null, true);
                }
            } else {
                application.setLaunchIntent(intent);
                (new LoginPage(this)).showWithData(null, true);
            }

        }
    }

    /**
     * Prefers the in-memory user, otherwise loads the saved user and caches it on the application;
     * the result can still be null.
     */
    private UserInfo getCurrentUser() {
        UserInfo curUser = GongHuiApplication.getInstance().getCurrentUser();
        if (curUser == null) {
            curUser = AppUtils.loadUserInfo(this);
            GongHuiApplication.getInstance().updateCurrentUser(curUser);
        }

        return curUser;
    }
}
