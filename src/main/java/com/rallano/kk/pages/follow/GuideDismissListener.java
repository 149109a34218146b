/*
 * Dismisses the follow guide overlay on tap. It removes the guide image and hides the container,
 * undoing what showFollowGuide added.
 */
package com.rallano.kk.pages.follow;

import android.view.View;

class GuideDismissListener implements View.OnClickListener {

    final GameDetailPage page;

    GuideDismissListener(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.mUserGuideView.removeAllViews();
        page.mUserGuideView.setVisibility(View.GONE);
    }

}
