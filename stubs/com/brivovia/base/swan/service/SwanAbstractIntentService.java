/*
 * Stand-in for the outside push SDK's intent service (not in the project). The push channel that
 * would send it intents is not here; it hands each intent it gets on to the app's callbacks by the
 * intent's "swan_event" extra: "registered" and "unregistered" with "register_id", "message" with the
 * intent itself, "error" with "error_id".
 */
package com.brivovia.base.swan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class SwanAbstractIntentService extends IntentService {

    public SwanAbstractIntentService() {
        super("SwanIntentService");
    }

    public abstract void swanOnRegistered(Context context, String registerId);

    public abstract void swanOnUnregistered(Context context, String registerId);

    public abstract void swanOnMessage(Context context, Intent intent);

    public abstract void swanOnError(Context context, String errorId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String event = intent.getStringExtra("swan_event");
        if ("registered".equals(event)) {
            swanOnRegistered(this, intent.getStringExtra("register_id"));
        } else if ("unregistered".equals(event)) {
            swanOnUnregistered(this, intent.getStringExtra("register_id"));
        } else if ("message".equals(event)) {
            swanOnMessage(this, intent);
        } else if ("error".equals(event)) {
            swanOnError(this, intent.getStringExtra("error_id"));
        }
    }
}
