package com.rallano.kk.pages.chat.room;

import android.os.Bundle;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.utils.AppUtils;

/**
 * Handles the room.create reply of CreateRoomPage: the new room id goes on to the page's
 * mUserSelection as "room_id", an error is only toasted.
 */
class RoomCreatedCallback implements ErrorDataCallback {

    final CreateRoomPage mOwner;

    RoomCreatedCallback(final CreateRoomPage owner) {
        mOwner = owner;
    }

    @Override
    public void onResult(Object data) {
        AppUtils.closeDialog(mOwner.activity);
        mOwner.hide();
        Bundle arguments = new Bundle();
        arguments.putInt("room_id", (Integer) data);
        mOwner.mUserSelection.handleArguments(arguments);
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.closeDialog(mOwner.activity);
        Toast.makeText(mOwner.activity, message, Toast.LENGTH_SHORT).show();
    }
}
