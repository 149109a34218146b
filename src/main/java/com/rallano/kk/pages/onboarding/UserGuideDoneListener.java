/*
 * Click handler for the quit button on the last guide page. It hides the guide and sets a start-up
 * flag in the "GongHui" preferences only when the app's version code is exactly 300, then shows
 * SplashPage.
 */
package com.rallano.kk.pages.onboarding;

import android.content.Context;
import android.view.View;

import com.rallano.kk.utils.CommonUtils;

class UserGuideDoneListener implements View.OnClickListener {
    final UserGuidePage page;

    UserGuideDoneListener(UserGuidePage guidePage) {
        this.page = guidePage;
    }

    @Override
    public void onClick(View view) {
        this.page.hideAnimated(true);
        if(CommonUtils.getVersionCode(this.page.activity) == 300) {
            // commit writes synchronously, so the flag is stored before SplashPage is shown.
            this.page.activity.getSharedPreferences("GongHui", Context.MODE_PRIVATE).edit().putBoolean
                    ("pref_key_jump_to_match_page_on_start", true).commit();
        }

        this.page.activity.showPage(SplashPage.class, true, null);
    }
}
