/*
 * Positions the follow guide once layout is done. showFollowGuide posts it, and it offsets the
 * guide so its top lines up with the list container's top, then shows it.
 */
package com.rallano.kk.pages.follow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class GuideLayoutRunnable implements Runnable {

    final GameDetailPage page;
    final FrameLayout.LayoutParams params;
    final ImageView guideView;

    GuideLayoutRunnable(GameDetailPage page, FrameLayout.LayoutParams params, ImageView iv) {
        super();
        this.page = page;
        this.params = params;
        this.guideView = iv;
    }

    @Override
    public void run() {
        // Window coordinates are used, so the difference is independent of scrolling. For example,
        // an overlay at y=0 and a container at y=120 give a 120 px top margin.
        int[] loc = new int[] { 0, 0 };
        page.mUserGuideView.getLocationInWindow(loc);
        int overlayY = loc[1];
        page.mListViewContainer.getLocationInWindow(loc);
        int containerY = loc[1];
        int topMargin = containerY - overlayY;
        
        params.setMargins(0, topMargin, 0, 0);
        page.mUserGuideView.updateViewLayout(guideView, params);
        guideView.setVisibility(View.VISIBLE);
    }

}
