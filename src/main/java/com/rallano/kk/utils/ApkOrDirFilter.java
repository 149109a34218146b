package com.rallano.kk.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and files whose names end in {@code .apk}.
 */
final class ApkOrDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Every directory passes. Files pass only on a lowercase ".apk" ending. Null is rejected.
        boolean result = true;
        if (file != null) {
            String name = file.getName();
            if (!file.isDirectory()) {
                result = name.endsWith(".apk");
            }
        } else {
            result = false;
        }
        return result;
    }
}
