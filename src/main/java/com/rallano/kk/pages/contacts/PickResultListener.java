/*
 * Receives GroupCreatePage's result bundle. GroupActions turns it into group JSON, which reaches
 * the page's callback as one selected conversation. Nothing happens when no callback is set.
 */
package com.rallano.kk.pages.contacts;

import android.os.Bundle;

import org.json.JSONObject;

import com.rallano.kk.pages.remote.GroupActions;

class PickResultListener implements ArgumentsReceiver {
    final ForwardingSelectCallback parent;

    PickResultListener(ForwardingSelectCallback forwardingSelectCallback) {
        this.parent = forwardingSelectCallback;
    }

    @Override
    public void handleArguments(Bundle result) {
        if (this.parent.page.callback != null) {
            JSONObject groupInfo = GroupActions.groupInfoToJson(result);
            this.parent.page.callback.onConversationSelected(groupInfo);
        }
    }
}
