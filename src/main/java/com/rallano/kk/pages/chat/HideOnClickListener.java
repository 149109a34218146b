/*
 * Click listener that hides the clicked view with GONE, so it also stops taking layout space.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final ChatPage page;

    HideOnClickListener(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
    }
}
