package com.rallano.kk.pages.group;

import com.rallano.kk.pages.contacts.NamedSelectionCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Contact picker callback that supplies the picker title and hands a multi-selection to the group
 * page for inviting; a single selection or a cancel is ignored.
 */
class MemberInviteListener implements NamedSelectionCallback {
    final GroupInfoPage owner;

    MemberInviteListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public String getTitle() {
        return "邀请好友";
    }

    @Override
    public void onConversationSelected(JSONObject conv) {
    }

    @Override
    public void onConversationsSelected(List selection) {
        owner.inviteMembers(selection);
    }

    @Override
    public void onCancelled() {
    }
}
