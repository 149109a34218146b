/*
 * Cancel callback for the loading page that signIn opens; cancelling runs no action here.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.pages.common.CancelListener;

class EmptyDialogCallback implements CancelListener {
    final GuildHeaderView header;

    EmptyDialogCallback(GuildHeaderView header) {
        this.header = header;
    }

    @Override
    public void onCancel() {
    }
}
