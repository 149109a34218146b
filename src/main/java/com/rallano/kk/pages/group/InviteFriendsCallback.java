/*
 * Receives the friend picker's multiple selection for GroupCreatePage. It leaves the picker page,
 * appends each friend not already selected and refreshes the group name, so an empty name gets a
 * default from the friends. Single selection and cancel do nothing.
 */
package com.rallano.kk.pages.group;

import java.util.List;

import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.NamedSelectionCallback;

import org.json.JSONObject;

class InviteFriendsCallback implements NamedSelectionCallback {
    final GroupCreatePage page;

    InviteFriendsCallback(GroupCreatePage page) {
        this.page = page;
    }

    @Override
    public void onConversationSelected(JSONObject peer) {
    }

    @Override
    public void onConversationsSelected(List peers) {
        // Runs before the null check, so the picker closes even when no list arrives.
        page.getPageManager().goBack();
        if (null != peers) {
            for (FriendItem item : (List<FriendItem>) peers) {
                // Membership uses FriendItem equality, so an item equal to one already chosen is
                // skipped.
                if (!page.selectedFriends.contains(item)) {
                    page.selectedFriends.add(item);
                }
            }
            page.updateGroupName(page.groupName);
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public String getTitle() {
        return "邀请好友";
    }
}
