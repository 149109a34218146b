/*
 * Initializes the base SDK by storing the supplied key in shared preferences, then starting the
 * security component's initializer on a background thread. The caller gets control back at once,
 * and the success or failure of the background step shows only in the log.
 */
package com.brivovia.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.brivovia.base.common.util.Logger;

import java.util.concurrent.Executors;

public class CommonManager {

    public static final String SHARE_PREFERENCE_NAME = "BaseSDK";
    public static final String WSG_KEY = "wsg_key";
    static final String TAG = CommonManager.class.getSimpleName();

    public static void init(final Context context, String wsgKey) {
        try {
            Logger.debug(context, TAG, "Start to init BaseSDK.");
            // commit() writes synchronously, so the key is stored before the background step
            // starts; MODE_MULTI_PROCESS lets other processes of the app reload it.
            SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(WSG_KEY, wsgKey);
            editor.commit();

            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A return of 0 counts as success; any other code is only logged as a
                        // failure, and nothing is reported back to the caller.
                        int errCode = SecurityGuardManager.getInitializer().initialize(context);
                        if (errCode == 0) {
                            Logger.debug(context, TAG, "Success to init BaseSDK.");
                        } else {
                            Logger.error(TAG, "Failed to init BaseSDK.SecurityGuardManager fail.");
                        }
                    } catch (SecException e) {
                        Logger.error(TAG, e, "Failed to init BaseSDK.Exception at init SecurityGuardManager.");
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e, "Failed to init BaseSDK.");
        }
    }
}
