/*
 * Stand-in for the outside crash SDK (not in the project). It keeps what the app hands it (settings,
 * header values, foreground state) and writes an uncaught Java exception with those headers to a log
 * file in the folder the settings name; sending logs to the crash server is the real SDK's service and
 * is not rebuilt, so uploadCrashLogs leaves them in place.
 */
package com.uc.crashsdk.export;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashApi {

    private static CrashApi instance;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final File logDir;
    private final CustomInfo customInfo;
    private final VersionInfo versionInfo;
    private boolean foreground;
    private boolean mainProcess;

    private CrashApi(Context context, CustomInfo customInfo, VersionInfo versionInfo) {
        this.customInfo = customInfo;
        this.versionInfo = versionInfo;
        String folder = customInfo != null && customInfo.mCrashLogsFolderName != null
                ? customInfo.mCrashLogsFolderName : "crash";
        logDir = new File(context.getFilesDir(), folder);
    }

    public static CrashApi createInstance(Context context, CustomInfo customInfo, VersionInfo versionInfo,
            Object callback, String serverUrl, boolean enableJavaLog, boolean enableNativeLog,
            boolean enableUnexpLog) {
        synchronized (CrashApi.class) {
            if (instance == null) {
                instance = new CrashApi(context, customInfo, versionInfo);
                if (enableJavaLog) {
                    instance.catchJavaCrashes();
                }
            }
            return instance;
        }
    }

    public static CrashApi getInstance() {
        return instance;
    }

    private void catchJavaCrashes() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                writeLog(t, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private void writeLog(Thread t, Throwable e) {
        logDir.mkdirs();
        String prefix = customInfo != null && customInfo.mCrashLogPrefix != null ? customInfo.mCrashLogPrefix : "crash";
        File log = new File(logDir, prefix + "_" + System.currentTimeMillis() + ".log");
        try (PrintWriter w = new PrintWriter(new FileWriter(log))) {
            if (versionInfo != null) {
                w.println("version: " + versionInfo.mVersion + " " + versionInfo.mSubVersion + " " + versionInfo.mBuildSeq);
            }
            synchronized (headers) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    w.println(h.getKey() + ": " + h.getValue());
                }
            }
            w.println("foreground: " + foreground + ", main process: " + mainProcess + ", thread: " + t.getName());
            e.printStackTrace(w);
        } catch (Exception ignored) {
        }
    }

    public void crashSoLoaded() {
    }

    public void registerThreadToNativeLog(String name) {
    }

    public void setMainProcess() {
        mainProcess = true;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void addHeaderInfo(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    public void uploadCrashLogs() {
    }
}
