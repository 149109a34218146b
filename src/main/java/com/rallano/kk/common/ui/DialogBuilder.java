package com.rallano.kk.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 简单的确认对话框
 */
public class DialogBuilder {

    public AlertDialog showConfirmDialog(Context context, String title, String message, String cancelText,
            String confirmText, DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(confirmText, confirmListener)
                .show();
    }
}
