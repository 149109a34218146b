/*
 * Selection callback for the friend picker opened by the popup menu's create-group item, shown
 * under a start-group-chat title. A multiple selection opens GroupCreatePage with the chosen list,
 * and that page reports back through CreateGroupResultCallback. Single selection and cancel are
 * ignored.
 */
package com.rallano.kk.utils;

import com.rallano.kk.pages.contacts.NamedSelectionCallback;
import com.rallano.kk.pages.group.GroupCreatePage;

import java.util.List;

import org.json.JSONObject;

class CreateGroupCallback implements NamedSelectionCallback {
    final PopupMenuClickListener parent;
    CreateGroupCallback(PopupMenuClickListener parent) {
        this.parent = parent;
    }
    @Override
    public String getTitle() {
        return "发起群聊";
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onConversationsSelected(List selection) {
        GroupCreatePage page = new GroupCreatePage(this.parent.activity);
        page.setGroupListener(new CreateGroupResultCallback(this));
        page.showWithData(selection, true);
    }
    @Override
    public void onConversationSelected(JSONObject selection) {
    }
    @Override
    public void onCancelled() {
    }
}
