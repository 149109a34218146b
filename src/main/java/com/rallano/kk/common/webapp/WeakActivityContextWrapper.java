/*
 * A Context that runs on the application context but sends base-context lookups and activity
 * starts to an activity held only weakly, so holding the wrapper does not keep the activity alive.
 * Once the activity is collected or cleared, these calls fall back to the application context.
 */
package com.rallano.kk.common.webapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class WeakActivityContextWrapper extends ContextWrapper {

    private WeakReference activityRef;

    public WeakActivityContextWrapper(Context activity) {
        // The wrapper's real base is always an application context; the activity is reached only
        // through activityRef.
        super(activity.getApplicationContext());
        activityRef = new WeakReference(activity);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase.getApplicationContext());
        activityRef = new WeakReference(newBase);
    }

    /**
     * Drops the activity, so later calls use the application context.
     */
    public void release() {
        activityRef = null;
    }

    @Override
    public Context getBaseContext() {
        // Returns the activity while the reference is set and still alive, and the application
        // context otherwise.
        return (activityRef == null || activityRef.get() == null) ? super.getBaseContext()
                : ((Context)activityRef.get());
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        if (activityRef != null) {
            Context activity = (Context)activityRef.get();
            if (activity != null) {
                activity.startActivity(intent, bundle);
                return;
            }
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws; the flag is added only on this fallback path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent, bundle);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        if (activityRef != null) {
            Context activity = (Context)activityRef.get();
            if (activity != null) {
                activity.startActivities(intents, bundle);
                return;
            }
        }
        // Same fallback as startActivity: each of the caller's intents gets FLAG_ACTIVITY_NEW_TASK
        // in place before the application context starts them.
        for (Intent intent : intents) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivities(intents, bundle);
    }

    /**
     * Same effect as release: later lookups and starts go to the application context.
     */
    public void clearActivity() {
        activityRef = null;
    }
}
