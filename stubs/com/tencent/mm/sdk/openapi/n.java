/*
 * Stand-in for the outside share SDK's API factory (not in the project), under the SDK's shipped name.
 * The share app and its service are not here: the API it makes keeps the registered id and delivers
 * no request, so a share always reports that it did not go.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {

    public static e a(Context context, String appId, boolean checkSignature) {
        return new e() {
            private String registered;

            @Override
            public boolean a(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean a(j request) {
                return false;
            }
        };
    }
}
