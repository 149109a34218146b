package com.rallano.kk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApkFiltersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void apkFilesAndDirectoriesPassUnlessExcluded() throws Exception {
        File apk = tmp.newFile("game.apk");
        File upper = tmp.newFile("game.APK");
        File skipped = tmp.newFolder("Android");
        File kept = tmp.newFolder("Download");

        ApkOrDirFilter any = new ApkOrDirFilter();
        assertTrue(any.accept(apk));
        assertFalse(any.accept(upper));
        assertTrue(any.accept(skipped));
        assertFalse(any.accept(null));

        ExcludingApkFilter excluding = new ExcludingApkFilter(Arrays.asList("Android"));
        assertTrue(excluding.accept(apk));
        assertFalse(excluding.accept(upper));
        assertFalse(excluding.accept(skipped));
        assertTrue(excluding.accept(kept));
    }
}
