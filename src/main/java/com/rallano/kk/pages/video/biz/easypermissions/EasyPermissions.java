package com.rallano.kk.pages.video.biz.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: checks, asks with a rationale, and sorts the answers into granted and
 * denied for a PermissionCallbacks receiver.
 */
public class EasyPermissions {

	public interface PermissionCallbacks {
		/** The permissions granted for requestCode. */
		void onPermissionsGranted(int requestCode, List<String> perms);

		/** The permissions denied for requestCode. */
		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * True when every permission is already granted; below API 23 they are granted at install.
	 */
	public static boolean hasPermissions(Context context, String[] perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String perm : perms) {
			if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks for perms. When the system says a rationale should be shown, the rationale is shown
	 * first and the request follows its confirmation.
	 */
	public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String[] perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale = showRationale || activity.shouldShowRequestPermissionRationale(perm);
		}
		if (!showRationale) {
			activity.requestPermissions(perms, requestCode);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(rationale)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.requestPermissions(perms, requestCode);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof PermissionCallbacks) {
							List<String> denied = new ArrayList<String>();
							for (String perm : perms) {
								denied.add(perm);
							}
							((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
						}
					}
				})
				.show();
	}

	/**
	 * Hands the answers to the receiver's callbacks; when all were granted, the receiver's method
	 * marked with this request code runs again.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		if (receiver instanceof PermissionCallbacks) {
			if (!granted.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
			}
		}
		if (!granted.isEmpty() && denied.isEmpty()) {
			runAnnotatedMethod(receiver, requestCode);
		}
	}

	private static void runAnnotatedMethod(Object receiver, int requestCode) {
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			PermissionRequestCode code = method.getAnnotation(PermissionRequestCode.class);
			if (code != null && code.value() == requestCode && method.getParameterTypes().length == 0) {
				try {
					method.setAccessible(true);
					method.invoke(receiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
