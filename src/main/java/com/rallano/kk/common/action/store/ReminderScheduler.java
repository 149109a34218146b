package com.rallano.kk.common.action.store;

import android.util.Log;

import com.rallano.kk.common.action.ActionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a stored action again. The item's value is the request JSON as it was sent, ACTIONID
 * included; the resend asks for no reply.
 */
class ReminderScheduler {
	private static ReminderScheduler instance;

	static synchronized ReminderScheduler getInstance() {
		if (instance == null) {
			instance = new ReminderScheduler();
		}
		return instance;
	}

	void schedule(ActionItem action) {
		try {
			JSONObject data = new JSONObject(action.getValue());
			ActionManager.sendWithoutReply(data.optInt("ACTIONID"), data);
		} catch (JSONException e) {
			Log.w("ReminderScheduler", "bad action " + action.getKey(), e);
		}
	}
}
