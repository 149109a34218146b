/*
 * Handler that applies guest-number updates and styled messages to the fragment's bottom bar on
 * the looper it was created on.
 */
package com.rallano.kk.live.fragment.vedio;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;

class GuestNumberHandler extends Handler {
    final LiveVideoFragment fragment;

    GuestNumberHandler(LiveVideoFragment fragment) {
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // the fragment.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // Update the guest number
            // Reads the fragment's current guestNumber field rather than the message, so the
            // latest stored value is shown.
            fragment.bottomBar.setGuestNumber(fragment.guestNumber);
            break;
        case 2: // Show a styled message
            SpannableString text = (SpannableString) msg.obj;
            fragment.bottomBar.showSpannableMessage(text);
            break;
        default:
            break;
        }
    }
}
