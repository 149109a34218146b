/*
 * Reports a room join to the host's view callback. Success and error code 250001 both hide loading
 * and call onJoinRoom with the stored room. Any other error hides loading and shows its message in
 * a toast.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;

class RoomJoinCallback implements ErrorDataCallback<Void> {
    final ChatInputHelper host;
    final RoomInfo room;

    RoomJoinCallback(ChatInputHelper chatInputHelper, RoomInfo roomInfo) {
        this.host = chatInputHelper;
        this.room = roomInfo;
    }

    @Override
    public void onResult(Void ignored) {
        // Each step reads host.callback again and checks it, so a null callback just skips that
        // step.
        if (this.host.callback != null) {
            this.host.callback.hideLoading();
        }
        if (this.host.callback != null) {
            this.host.callback.onJoinRoom(this.room);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (this.host.callback != null) {
            this.host.callback.hideLoading();
        }
        // error code 250001 is handled like a successful join
        if (errorCode == 250001) {
            if (this.host.callback != null) {
                this.host.callback.onJoinRoom(this.room);
            }
        } else {
            // The toast uses the host's context and shows errorMsg as given, and onJoinRoom is not
            // called.
            Toast.makeText(this.host.context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
