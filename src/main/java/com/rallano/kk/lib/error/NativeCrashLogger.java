package com.rallano.kk.lib.error;

public class NativeCrashLogger {

    static {
        // setErrorDir needs this library. Loading fails with UnsatisfiedLinkError if it is
        // missing.
        System.loadLibrary("crashlog");
    }

    /**
     * Sets the error dir.
     *
     * @param errorDirPath
     *         the new error dir
     */
    public native static void setErrorDir(String errorDirPath);
}
