/*
 * Opens the chat page for a newly created group once the group creation page reports back. A null
 * bundle means nothing was created, so no page opens. Otherwise the conversation key is built as
 * (1, group_id), using the group's name and logo URL from the bundle.
 */
package com.rallano.kk.pages.chat;

import android.os.Bundle;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;

class GroupCreatedCallback implements ArgumentsReceiver {
    final CreateGroupCallback parent;

    GroupCreatedCallback(CreateGroupCallback createGroupCallback) {
        this.parent = createGroupCallback;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing group_id key yields 0 from Bundle.getInt, and missing strings yield null.
            ChatPage chatPage = new ChatPage(this.parent.page.activity,
                    KeyPair.of(1, bundle.getInt("group_id")),
                    bundle.getString("group_name"),
                    bundle.getString("logo_url"));
            chatPage.showWithData(null, true);
        }
    }
}
