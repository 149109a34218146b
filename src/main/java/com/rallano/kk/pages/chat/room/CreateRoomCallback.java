/*
 * Callback given to the create-room dialog; it keeps its owning page, but onCallback performs no
 * action.
 */
package com.rallano.kk.pages.chat.room;

import com.rallano.kk.pages.common.SimpleCallback;

class CreateRoomCallback implements SimpleCallback {

    final CreateRoomPage mOwner;

    CreateRoomCallback(final CreateRoomPage owner) {
        mOwner = owner;
    }

    @Override
    public void onCallback() {

    }
}
