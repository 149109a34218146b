/*
 * Receives the result of the removeFromBlacklist call started by AddFriendConfirm. The data is
 * cast to Void and ignored. Only when failed is false does it set the panel's isFriend to false
 * and redraw the shield label.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.lib.callback.ResultCallback2;

class AddFriendResultCallback implements ResultCallback2 {
    final AddFriendConfirm confirm;

    AddFriendResultCallback(AddFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResult(Object data, int errCode, boolean failed) {
        onRemoveFriendResult((Void) data, errCode, failed);
    }

    public void onRemoveFriendResult(Void v, int errCode,
                                     boolean failed) {
        if (!failed) {
            confirm.panel.isFriend = false;
            confirm.panel.refreshShieldText();
        }
    }

}
