/*
 * Handles taps on AlbumMainPage's post-error view by hiding that view and then opening the draft
 * box page with no data.
 */
package com.rallano.kk.pages.album2;

import android.view.View;

import com.rallano.kk.pages.drafts.DraftBoxPage;

class PostErrorClickListener implements View.OnClickListener {

    final AlbumMainPage page;

    PostErrorClickListener(AlbumMainPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        new DraftBoxPage(page.activity).showWithData(null, true);
    }
}
