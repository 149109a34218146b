/*
 * Callback for entering a room from a room invite notice. On a result, it clears the notice status
 * and saves it in the background. On error, it removes the notice id from the in-progress set and
 * sets the button back to "agree" and enabled, so the user can tap again.
 */
package com.rallano.kk.pages.main;

import android.view.View;
import android.widget.Button;

import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.concurrent.TaskRunner;

class RoomInviteCallback implements ErrorDataCallback {
    final VerificationMsgPage page;
    final View inviteButton;
    final SystemNotice sn;

    RoomInviteCallback(VerificationMsgPage page, SystemNotice sn, View inviteButton) {
        this.page = page;
        this.sn = sn;
        this.inviteButton = inviteButton;
    }

    @Override
    public void onResult(Object data) {
        onApproved((Void) data);
    }

    public void onApproved(Void v) {
        sn.status = 0;
        TaskRunner.execute(new RoomInviteRefreshTask(this));
    }

    @Override
    public void onError(int code, String msg) {
        // Removing the id is what lets onClick accept a new tap on this notice.
        page.approvingIds.remove(sn.id);
        ((Button)(inviteButton)).setText("同意");
        inviteButton.setEnabled(true);
    }
}
