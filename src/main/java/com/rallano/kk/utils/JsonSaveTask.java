/*
 * Wraps AppUtils.writeJsonObject for one object and target file as a Runnable, for whatever
 * executor runs it.
 */
package com.rallano.kk.utils;

import java.io.File;

import org.json.JSONObject;

final class JsonSaveTask implements Runnable {
    final JSONObject json;
    final File file;
    
    JsonSaveTask(JSONObject json, File file) {
        this.json = json;
        this.file = file;
    }
    
    @Override
    public void run() {
        AppUtils.writeJsonObject(json, file);
    }
}
