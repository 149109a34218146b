/*
 * Stand-in for the outside crash SDK's version holder (not in the project): the fields the app sets.
 */
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
