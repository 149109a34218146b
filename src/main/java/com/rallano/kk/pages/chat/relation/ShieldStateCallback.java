/*
 * Completes the state check started by loadFriendState. It first closes the activity's dialog,
 * even on failure. Unless failed is true, it then copies the Boolean result into the panel's
 * isFriend and redraws the shield label.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class ShieldStateCallback implements ResultCallback2 {
    final RelationActionPanel panel;

    ShieldStateCallback(RelationActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(Object data, int errCode, boolean failed) {
        onShieldResult((Boolean) data, errCode, failed);
    }

    public void onShieldResult(Boolean isFriend, int errCode,
                               boolean failed) {
        AppUtils.closeDialog(panel.activity);
        if (!failed) {
            panel.isFriend = isFriend;
            panel.refreshShieldText();
        }
    }

}
