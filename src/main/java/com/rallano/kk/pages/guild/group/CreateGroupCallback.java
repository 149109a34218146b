/*
 * Handles cancelling the loading page that CreateGroupPage.submit opens. It goes back only when
 * the top page is a LoadingDialogPage, so cancelling never closes some other page.
 */
package com.rallano.kk.pages.guild.group;

import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.LoadingDialogPage;

class CreateGroupCallback implements CancelListener {
    final CreateGroupPage page;

    CreateGroupCallback(CreateGroupPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        if (page.getPageManager().getTopPage() instanceof LoadingDialogPage) {
            page.getActivity().goBack();
        }
    }
}
