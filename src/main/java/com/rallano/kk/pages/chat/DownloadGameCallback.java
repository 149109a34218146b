/*
 * Confirm handler for a game message whose app is not installed: on confirm it opens the message's
 * download_url with an ACTION_VIEW intent.
 */
package com.rallano.kk.pages.chat;

import android.content.Intent;
import android.net.Uri;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.common.ConfirmCancelListener;

class DownloadGameCallback implements ConfirmCancelListener {

    final ChatMessage item;
    final MessageItemClickListener owner;

    DownloadGameCallback(MessageItemClickListener owner, ChatMessage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        try {
            Uri uri = Uri.parse(item.contentJson.optString("download_url"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            owner.page.activity.startActivity(intent);
        } catch (Exception e) {
            Logger.verbose("download game fail");
        }
    }

    @Override
    public void onCancel() {
    }
}
