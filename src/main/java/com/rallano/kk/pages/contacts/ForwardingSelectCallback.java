/*
 * Passes results from the group and friend sub-pickers on to the page's callback. A pick of
 * exactly one contact is passed on as is. Any other count opens GroupCreatePage, and
 * PickResultListener returns the resulting group as a single conversation.
 */
package com.rallano.kk.pages.contacts;

import java.util.List;

import org.json.JSONObject;

import com.rallano.kk.pages.group.GroupCreatePage;

class ForwardingSelectCallback implements SelectionCallback {
    final ConversationSelectPage page;

    ForwardingSelectCallback(ConversationSelectPage conversationSelectPage) {
        this.page = conversationSelectPage;
    }

    @Override
    public void onConversationSelected(JSONObject conversation) {
        if (this.page.callback != null) {
            this.page.callback.onConversationSelected(conversation);
        }
    }

    @Override
    public void onConversationsSelected(List contacts) {
        if (contacts != null) {
            // A list that is empty or has more than one contact also reaches GroupCreatePage.
            if (contacts.size() == 1) {
                if (this.page.callback != null) {
                    this.page.callback.onConversationsSelected(contacts);
                    return;
                }
                return;
            }
            GroupCreatePage page = new GroupCreatePage(this.page.context);
            page.setGroupListener(new PickResultListener(this));
            page.showWithData(contacts, true);
        }
    }

    @Override
    public void onCancelled() {
        this.page.callback.onCancelled();
    }
}
