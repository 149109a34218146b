/*
 * Click handler for a message's resend button. It builds one option menu the first time and reuses
 * it afterwards. Each time it passes the clicked view's tag, so RetryMenuCallback reads the right
 * message position.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

import com.rallano.kk.pages.common.OptionButtonPage;

class RetrySendClickListener implements View.OnClickListener {
    /**
     * Created on the first click and kept, so the option and listener are added only once.
     */
    OptionButtonPage menuDialog;
    final ChatPage chatPage;

    RetrySendClickListener(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void onClick(View view) {
        if (menuDialog == null) {
            menuDialog = new OptionButtonPage(chatPage.activity);
            menuDialog.addOption("重新发送");
            menuDialog.setSelectListener(new RetryMenuCallback(this));
        }

        // The tag is the adapter position that RetryMenuCallback reads back from the menu.
        menuDialog.showWithTag(view.getTag());
    }
}
