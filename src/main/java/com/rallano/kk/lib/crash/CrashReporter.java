package com.rallano.kk.lib.crash;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

public class CrashReporter {

    /**
     * buildCustomInfo reads this during init, so set it before calling init. Later changes do not
     * reach the CustomInfo already built.
     */
    public static boolean debugEnabled = false;
    private static String version = "";

    /**
     * Header key under which the UUID is recorded in initNative.
     */
    private static String extraKey = "extra";
    public static String extraInfo = "extra1";

    public static void init(final Context context, final String version){
        // Must be stored before buildVersionInfo runs, because that method reads this field.
        CrashReporter.version = version;
        // The custom and version info are built here, at call time, from the current static
        // fields.
        CrashApi.createInstance(context, buildCustomInfo(), buildVersionInfo(context), null,
                ConfigManager.getInstance().getCrashFileServerHost(), true, true, true);
    }

    /**
     * Loads the native library before telling the crash API it is loaded. The header values need
     * the application instance to exist already.
     */
    public static void initNative() {
        // load breakpad
        System.loadLibrary("breakpad");
        CrashApi.getInstance().crashSoLoaded();
        // init crash
        CrashApi.getInstance().registerThreadToNativeLog(null);
        CrashApi.getInstance().setMainProcess();
        CrashApi.getInstance().setForeground(true);

        // extend info
        CrashApi.getInstance().addHeaderInfo("imei",
                DeviceInfo.getImei(GongHuiApplication.getInstance()));
        CrashApi.getInstance().addHeaderInfo(extraKey, AppUtils.getUuid(GongHuiApplication.getInstance()));

    }

    private static CustomInfo buildCustomInfo(){
        String appName = "kkyuyin";
        CustomInfo customInfo = new CustomInfo();
        customInfo.mCrashLogPrefix = appName;  // prefix of generated log files
        customInfo.mTagFilesFolderName = appName;  // name of folder for 'tag' files
        customInfo.mCrashLogsFolderName = "crash";  // name of folder of crash logs
        customInfo.mMaxCrashLogFilesCount = 100;  // maximum count of log files in the folder of crash logs
        customInfo.mMaxJavaLogcatLineCount = 1500;  // maximum lines count of java logcat file
        customInfo.mMaxNativeLogcatLineCount = 3000;  // maximum lines count of native logcat file
        customInfo.mMaxUnexpLogcatLineCount = 1000;  // maximum line count of unexp (unexpected exception) logcat file
        // 60 * 1000 = 60000 ms, which is one minute.
        customInfo.mUnexpDelayMillSeconds = 60 * 1000;  // delay time before record unexp , in milliseconds
        customInfo.mUnexpOnlyAnr = true;  // only capture logs for Application Not Responding
        customInfo.mUploadUcebuCrashLog = true;  // upload ucebu crash log
        // This and mDebugCrashSDK follow debugEnabled as it stands when init runs.
        customInfo.mCopyCrashLogToSdcard = debugEnabled;  // copy crash log to sdcard in debug mode
        customInfo.mZipLog = true;
        customInfo.mZippedLogExtension = ".gz";
        customInfo.mLogMaxUploadBytesLimit = -1;
        customInfo.mLogMaxBytesLimit = -1;
        customInfo.mMaxUploadBytesPerDay = -1;
        customInfo.mOverrideLibcMalloc = true;
        customInfo.mModifyAbortCode = true;
        customInfo.mCrashRestartInterval = -1;
        customInfo.mIsUsedByUCM = false;
        customInfo.mDebugCrashSDK = debugEnabled;
        customInfo.mEncryptLog = true;
        customInfo.mEncryptedLogExtension = ".jm";

        return customInfo;
    }

    // build version info, build sequence comes from resources
    private static VersionInfo buildVersionInfo(Context context) {
        // build version information of product
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.mVersion = version;
        versionInfo.mSubVersion = "release";
        versionInfo.mBuildSeq = context.getString(R.string.build);
        return versionInfo;
    }
}
