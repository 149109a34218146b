/*
 * Receives the result of the addToBlacklist call started by BlacklistConfirm. The data is ignored,
 * and only when failed is false does it set the panel's isFriend to true and redraw the shield
 * label.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.lib.callback.ResultCallback2;

class BlacklistResultCallback implements ResultCallback2 {
    final BlacklistConfirm confirm;

    BlacklistResultCallback(BlacklistConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResult(Object data, int errCode, boolean failed) {
        onBlacklistResult((Void) data, errCode, failed);
    }

    public void onBlacklistResult(Void v, int errCode,
                                  boolean failed) {
        if (!failed) {
            confirm.panel.isFriend = true;
            confirm.panel.refreshShieldText();
        }
    }
}
