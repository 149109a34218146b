/*
 * Confirm/cancel listener for clearing one chat's history. Confirming hands the work to
 * ClearChatTask on TaskRunner; that task keeps this listener to reach the chat key and the
 * activity. Cancelling does nothing.
 */
package com.rallano.kk.utils;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;

class ClearChatListener implements ConfirmCancelListener {
    final KeyPair chatTarget;
    final PageActivity activity;
    ClearChatListener(KeyPair chatTarget, PageActivity activity) {
        this.chatTarget = chatTarget;
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        TaskRunner.execute(new ClearChatTask(this));
    }

    @Override
    public void onCancel() {
    }
}
