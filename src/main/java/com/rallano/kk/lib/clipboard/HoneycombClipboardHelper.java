/*
 * Copies text as a plain-text ClipData clip on API 11 and above; ClipboardHelper.create returns it
 * there.
 */
package com.rallano.kk.lib.clipboard;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.rallano.kk.lib.log.Logger;

@TargetApi(11)
class HoneycombClipboardHelper extends ClipboardHelper {

    public HoneycombClipboardHelper(Context context) {
        super(context);
    }

    @Override
    public void copy(CharSequence contents) {
        // Any exception from the clipboard service is logged and dropped, so the caller never sees
        // a copy failure.
        try {
            ClipboardManager cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("label", contents));
        } catch (Exception e) {
            Logger.error("Clipboard is broken");
        }
    }
}
