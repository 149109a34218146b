package com.rallano.kk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Accepts a directory unless its name is in the excluded list, and checks
 * the {@code .apk} extension for regular files.
 */
final class ExcludingApkFilter implements FileFilter {
    final List excludedNames;

    ExcludingApkFilter(List excludedNames) {
        this.excludedNames = excludedNames;
    }

    @Override
    public boolean accept(File file) {
        // A null file is rejected. Directories are excluded only by an exact, case-sensitive match
        // on the bare name.
        boolean result = true;
        if (file != null) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (excludedNames.contains(name)) {
                    result = false;
                }
            } else {
                // Case-sensitive, so "game.APK" is rejected.
                result = name.endsWith(".apk");
            }
        } else {
            result = false;
        }
        return result;
    }
}
