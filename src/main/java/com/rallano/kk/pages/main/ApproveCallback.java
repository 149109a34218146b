/*
 * Handles the outcome of a guild join started by approving a verification message. One specific
 * result code opens the guild join verification page for the notice's group. Code 1 re-enables the
 * approve button and shows the message. Any other code clears the notice status and stores it in
 * the background. After the verification page is opened, the status is reset the same way.
 */
package com.rallano.kk.pages.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.guild.GuildJoinVerificationPage;
import com.rallano.kk.pages.remote.JoinResultCallback;

import org.json.JSONObject;

class ApproveCallback implements JoinResultCallback {
    final VerificationMsgPage page;
    final SystemNotice sn;
    final View button;

    ApproveCallback(VerificationMsgPage page, SystemNotice sn, View button) {
        this.page = page;
        this.sn = sn;
        this.button = button;
    }

    @Override
    public void onResult(int code, String msg, JSONObject data) {
        if (code == 1200004) {
            page.activity.showPage(GuildJoinVerificationPage.class, true, sn.groupId);
            resetApproveState();
        } else if (code == 1) {
            restoreButton();
            Toast.makeText(page.activity, msg, Toast.LENGTH_SHORT).show();
        } else {
            resetApproveState();
            // Code 0 resets the status silently; any other code shows a toast only when the server
            // sent a non-empty message.
            if (code != 0 && !TextUtils.isEmpty(msg)) {
                Toast.makeText(page.activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void resetApproveState() {
        sn.status = 0;
        TaskRunner.execute(new ApproveFailureResetTask(this));
    }

    private void restoreButton() {
        // The tag check skips views that a list row now uses for another notice, so only the
        // button still bound to this notice reads "agree" and is enabled again.
        if (button.getTag() == sn) {
            ((Button) button).setText("同意");
            button.setEnabled(true);
        }
    }
}
