/*
 * Confirm handler that starts an installed app by package name; cancelling does nothing.
 */
package com.rallano.kk.pages.chat;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class LaunchAppCallback implements ConfirmCancelListener {
    final MessageItemClickListener owner;
    final PackageManager manager;
    final String packageName;

    LaunchAppCallback(MessageItemClickListener owner, PackageManager manager, String packageName) {
        this.owner = owner;
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void onConfirm() {
        try {
            Intent intent = this.manager.getLaunchIntentForPackage(this.packageName);
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then confirming has no effect.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                owner.page.activity.startActivity(
                        this.manager.getLaunchIntentForPackage(this.packageName));
            }
        } catch (Exception e) {
            // Failures such as a missing activity are only printed, leaving the chat page as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
