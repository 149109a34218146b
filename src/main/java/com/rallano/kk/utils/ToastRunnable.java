/*
 * Runnable that, when run, shows its stored message as a short toast in its stored context.
 */
package com.rallano.kk.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;
	final String message;
	
	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}
	
	
	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
