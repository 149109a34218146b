/*
 * Wraps AppUtils.writeJsonArray for one array and target file as a Runnable, for whatever executor
 * receives it.
 */
package com.rallano.kk.utils;

import java.io.File;

import org.json.JSONArray;

final class JsonArraySaveTask implements Runnable {
    final JSONArray array;
    final File file;
    
    JsonArraySaveTask(JSONArray array, File file) {
        this.array = array;
        this.file = file;
    }
    
    @Override
    public void run() {
        AppUtils.writeJsonArray(this.array, this.file);
    }
}
