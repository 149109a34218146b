/*
 * Deferred toast: holds the application and text so that showToast, when called off the main
 * thread, can hand the display to TaskRunner.post.
 */
package com.rallano.kk.app;

import android.widget.Toast;

import com.rallano.kk.utils.ToastUtil;

class ToastTask implements Runnable {
    final GongHuiApplication application;
    final CharSequence text;

    ToastTask(GongHuiApplication application, CharSequence text) {
        this.application = application;
        this.text = text;
    }

    @Override
    public void run() {
        ToastUtil.showToast(application, text, Toast.LENGTH_SHORT);
    }
}
