/*
 * Keeps at most one toast shown through it. Each showToast cancels the previous toast before
 * showing the new one, and cancelToast cancels and forgets it.
 */
package com.rallano.kk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast currentToast = null;

    public static Toast showToast( Context context, CharSequence text, int duration ) {
        if( currentToast != null )
            currentToast.cancel();
        currentToast = Toast.makeText(context, text, duration);
        currentToast.show();
        return currentToast;
    }


    public static void cancelToast() {
        if( currentToast != null ) {
            currentToast.cancel();
            currentToast = null;
        }
    }
}
