/*
 * Callback for entering a room from a room notice. On a result, it marks the notice with status 4
 * and saves that status in the background. Errors are ignored. The result is cast to Void, so it
 * is expected to be null.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.concurrent.TaskRunner;

 class KickCallback implements ErrorDataCallback{
    final VerificationMsgPage page;
    final SystemNotice sn;

    KickCallback(VerificationMsgPage page, SystemNotice sn) {
        this.page = page;
        this.sn = sn;
    }

    @Override
    public void onResult(Object data) {
        onApproved((Void) data);
    }

    public void onApproved(Void v) {
        // Status 4 makes handleRoomKick join the room directly on the next tap instead of entering
        // it through this callback again.
        sn.status = 4;
        TaskRunner.execute(new KickRefreshTask(this));
    }

    @Override
    public void onError(int code, String msg) {
    }
}
