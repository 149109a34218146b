package com.rallano.kk.service.uninstall;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the uninstall record: the user and app version that the uninstall feedback reports. The
 * watcher that acts on uninstall runs outside the app; the app keeps its record up to date.
 */
public class UninstallSetup {

	private static final String RECORD_FILE = "uninstall_record";

	public static void start() {
		writeUninstallRecord();
	}

	/**
	 * Rewrites the record with the current user, or uid 0 when nobody is logged in.
	 */
	public static synchronized void writeUninstallRecord() {
		GongHuiApplication app = GongHuiApplication.getInstance();
		if (app == null) {
			return;
		}
		UserInfo user = app.getCurrentUser();
		long uid = user != null && user.loggedIn ? user.userId : 0;
		String record = "uid=" + uid + "\nversion=" + CommonUtils.getVersionName(app) + "\n";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(app.getFilesDir(), RECORD_FILE));
			out.write(record.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// nothing more to do
				}
			}
		}
	}
}
