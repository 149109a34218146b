/*
 * Closes the reply list page with its hide animation when the back button is clicked.
 */
package com.rallano.kk.pages.personal;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final ReplyListPage page;
    
    BackClickListener(ReplyListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.hideAnimated(true);

    }

}
