/*
 * Completes a resend: a failed draft is saved again under its original entry type, and the
 * listener gets the negation of the failure flag.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.lib.callback.ResultCallback2;

class DraftResendCallback implements ResultCallback2 {
    DraftResendCallback(DraftManager owner, int type, Object data, ResendListener callback) {
        this.owner = owner;
        this.type = type;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, int code, boolean failed) {
        // a failed draft goes back into the draft box
        if(failed) {
            // Saves the draft as it is now, including any changes the upload callbacks made to it.
            this.owner.save(this.type, this.data);
        }

        this.callback.onResult(!failed);
    }

    DraftManager owner;
    int type;
    Object data;
    ResendListener callback;
}
