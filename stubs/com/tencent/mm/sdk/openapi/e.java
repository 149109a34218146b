/*
 * Stand-in for the outside share SDK's API face (not in the project), under the SDK's shipped name:
 * a(String) registers the app id, a(j) hands a request to the share app and says whether it went.
 */
package com.tencent.mm.sdk.openapi;

public interface e {
    boolean a(String appId);

    boolean a(j request);
}
