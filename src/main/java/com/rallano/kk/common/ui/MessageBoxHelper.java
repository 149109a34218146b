/*
 * Builds and shows a two-button dialog with no checkbox row in one call. Each call creates a new
 * dialog and overwrites the field.
 */
package com.rallano.kk.common.ui;

import android.content.Context;

public class MessageBoxHelper {

    private MessageBoxDialog dialog;

    public void showMessageBox(Context context, String title, String message, String positive, String negative,
            MessageBoxCallback callback, MessageBoxKeyListener keyListener) {
        // true selects the default message-box layout.
        dialog = new MessageBoxDialog(context, true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(positive);
        dialog.setNegativeText(negative);
        dialog.setCallback(callback);
        dialog.setKeyListener(keyListener);
        dialog.showSafely(true, false);
    }


}
