/*
 * Second half of the package check. Run via TaskRunner.post, it builds a JSON object that maps
 * each package name to its installed flag and calls the page's callbackCheckPackage JavaScript
 * function with it.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PackageCheckResultTask implements Runnable {
    final PackageCheckTask task;
    final boolean[] installed;

    PackageCheckResultTask(final PackageCheckTask task, boolean[] installed) {
        super();
        this.task = task;
        this.installed = installed;
    }

    @Override
    public void run() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            for (int i = 0; i < task.packageNames.length; i++) {
                // Relies on installed having one flag per name, in the same order as
                // task.packageNames. Duplicate names collapse into one key, and the later flag
                // wins.
                result.put(task.packageNames[i], installed[i]);
            }
        } catch (JSONException e) {
            Logger.warn("JSONException at checkPackageInstalled(): " + e.getMessage());
        }
        if (result != null) {
            task.webView.callJsFunction("callbackCheckPackage", result.toString());
        }
    }
}
