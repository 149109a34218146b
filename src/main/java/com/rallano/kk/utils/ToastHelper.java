/*
 * Shows a centered toast with a custom view, either inflated from a layout or supplied directly.
 * It returns the toast, or null when nothing was shown.
 */
package com.rallano.kk.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class ToastHelper {
    
	public static Toast showToast(Context ctx, int layoutId, int duration) {
	    // Inflating with a null parent leaves the view unattached, which the parent check in the
	    // other overload requires.
	    return showToast(ctx, LayoutInflater.from(ctx).inflate(layoutId, (ViewGroup)null), duration);
	}
	
	public static Toast showToast(Context ctx, View contentView, int duration) {
		Toast toast = null;
		if (contentView != null) {
			// A view that already has a parent is not shown, and null is returned.
			if (contentView.getParent() == null) {
				toast = new Toast(ctx);
				toast.setDuration(duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(contentView);
				toast.show();
			}
		}
		return toast;
	}
}
