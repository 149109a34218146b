/*
 * A request that saves its payload to ActionRegistry after onSuccess or any onError. The key is
 * the payload's URL field and the value is the whole JSON text. A normal onResponse does not save.
 */
package com.rallano.kk.common.action;

import com.rallano.kk.common.action.store.ActionItemBuilder;
import com.rallano.kk.common.action.store.ActionRegistry;

import org.json.JSONObject;

public abstract class ReminderActionRequest extends ActionRequest {

    public ReminderActionRequest(int actionId, JSONObject data) {
        super(actionId, data);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        saveReminder();
    }

    @Override
    public void onError(int error, String debugMsg) {
        super.onError(error, debugMsg);
        saveReminder();
    }

    private void saveReminder() {
        // dispatch writes SEQ, ACTIONID and the version suffix into this same data object, so the
        // stored key and value include them.
        ActionRegistry.getInstance().addItem(new ActionItemBuilder().setKey(data.optString("URL")).setValue(data.toString()).build());
    }
}
