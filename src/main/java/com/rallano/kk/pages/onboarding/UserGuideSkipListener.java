/*
 * Leaves the guide: hides the page with animation and shows SplashPage without touching any
 * preference, unlike UserGuideDoneListener.
 */
package com.rallano.kk.pages.onboarding;

import android.view.View;

class UserGuideSkipListener implements View.OnClickListener {
    final UserGuidePage page;

    UserGuideSkipListener(UserGuidePage guidePage) {
        this.page = guidePage;
    }

    @Override
    public void onClick(View view) {
        this.page.hideAnimated(true);
        this.page.activity.showPage(SplashPage.class, true, null);
    }
}
