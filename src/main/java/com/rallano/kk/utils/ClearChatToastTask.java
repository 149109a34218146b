/*
 * Shows a short success toast after a chat is cleared, using the activity reached through the
 * parent task and its listener.
 */
package com.rallano.kk.utils;

import android.widget.Toast;

class ClearChatToastTask implements Runnable {
    final ClearChatTask parent;
    ClearChatToastTask(ClearChatTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        Toast.makeText(this.parent.listener.activity, "清除成功!", Toast.LENGTH_SHORT).show();
    }
}
