/*
 * Stand-in for the outside crash SDK's settings holder (not in the project): the fields the app sets.
 */
package com.uc.crashsdk.export;

public class CustomInfo {
    public String mCrashLogPrefix;
    public String mTagFilesFolderName;
    public String mCrashLogsFolderName;
    public int mMaxCrashLogFilesCount;
    public int mMaxJavaLogcatLineCount;
    public int mMaxNativeLogcatLineCount;
    public int mMaxUnexpLogcatLineCount;
    public int mUnexpDelayMillSeconds;
    public boolean mUnexpOnlyAnr;
    public boolean mUploadUcebuCrashLog;
    public boolean mCopyCrashLogToSdcard;
    public boolean mZipLog;
    public String mZippedLogExtension;
    public int mLogMaxUploadBytesLimit;
    public int mLogMaxBytesLimit;
    public int mMaxUploadBytesPerDay;
    public boolean mOverrideLibcMalloc;
    public boolean mModifyAbortCode;
    public int mCrashRestartInterval;
    public boolean mIsUsedByUCM;
    public boolean mDebugCrashSDK;
    public boolean mEncryptLog;
    public String mEncryptedLogExtension;
}
