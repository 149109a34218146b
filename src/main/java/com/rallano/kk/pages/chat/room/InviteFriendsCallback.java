/*
 * Receives the friends picked for a CreateRoomPage. It leaves the picker first, merges the new
 * friends into the owner's member list and refreshes the default room name.
 */
package com.rallano.kk.pages.chat.room;

import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.NamedSelectionCallback;

import java.util.List;

import org.json.JSONObject;

class InviteFriendsCallback implements NamedSelectionCallback {

    final CreateRoomPage mOwner;

    InviteFriendsCallback(final CreateRoomPage owner) {
        mOwner = owner;
    }

    @Override
    public String getTitle() {
        return "邀请好友";
    }

    @Override
    public void onConversationSelected(JSONObject info) {

    }

    @Override
    public void onConversationsSelected(List members) {
        mOwner.getPageManager().goBack();

        if (members != null) {
            for (Object o : members) {
                FriendItem member = (FriendItem) o;
                // contains relies on equals, so friends who were already invited are not added a
                // second time.
                if (!mOwner.mSelectedMembers.contains(member)) {
                    mOwner.mSelectedMembers.add(member);
                }
            }
            // The name is rebuilt only while it is still empty; a null selection skips both the
            // merge and this step.
            mOwner.setRoomName(mOwner.mRoomInfo.name);
        }
    }

    @Override
    public void onCancelled() {

    }
}
