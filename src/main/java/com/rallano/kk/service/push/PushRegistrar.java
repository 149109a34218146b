package com.rallano.kk.service.push;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps whether this device is registered for push messages.
 */
public class PushRegistrar {

	private static final String PREF_KEY_PUSH_REGISTERED = "pref_key_push_registered";

	private static PushRegistrar instance;

	private final Context context;

	private PushRegistrar(Context context) {
		this.context = context;
	}

	public static synchronized PushRegistrar getInstance(Context context) {
		if (instance == null) {
			instance = new PushRegistrar(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Called once the push service confirms the unregistration.
	 */
	public void unregister() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_KEY_PUSH_REGISTERED, false).commit();
	}
}
