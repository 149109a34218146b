/*
 * Opens the chat page for a newly created group. It uses the returned group id, keyed with type 1,
 * plus the group name and logo URL. A null bundle opens nothing. The activity is reached through
 * two parent links back to the popup listener.
 */
package com.rallano.kk.utils;

import android.os.Bundle;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;

class CreateGroupResultCallback implements ArgumentsReceiver {
    final CreateGroupCallback parent;
    CreateGroupResultCallback(CreateGroupCallback parent) {
        this.parent = parent;
    }
    @Override
    public void handleArguments(Bundle args) {
        if (args != null) {
            ChatPage page = new ChatPage(
                this.parent.parent.activity, 
                KeyPair.of(1, args.getInt("group_id")), 
                args.getString("group_name"),
                args.getString("logo_url"));
            page.showWithData(null, true);
        }
    }
}
