/*
 * Click handler for the detail page's empty view: it hides the clicked view and opens the draft
 * box page with no data.
 */
package com.rallano.kk.pages.album2;

import android.view.View;

import com.rallano.kk.pages.drafts.DraftBoxPage;

class AlbumEmptyClickListener implements View.OnClickListener {

    final AlbumDetailPage page;

    AlbumEmptyClickListener(AlbumDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        new DraftBoxPage(page.activity).showWithData(null, true);
    }
}
