package com.rallano.kk.common.ui;

import android.view.View;

import com.rallano.kk.R;

/**
 * MessageBoxDialog 两个按钮的点击
 */
class DialogButtonListener implements View.OnClickListener {
    final MessageBoxDialog dialog;

    DialogButtonListener(MessageBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_messagebox1) {
            dialog.handlePositiveClick();
        } else if (v.getId() == R.id.btn_messagebox2) {
            dialog.handleNegativeClick();
        }
    }
}
