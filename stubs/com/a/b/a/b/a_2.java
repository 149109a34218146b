/*
 * Stand-in for the outside share-auth SDK's access token (not in the project), under the SDK's
 * shipped names: a(Bundle) reads one from an auth result, a() says whether it holds a token that has
 * not expired, b()/c()/d() give the uid, the token and its expiry time (ms), and the setters set them.
 */
package com.a.b.a.b;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {

    private String uid = "";
    private String token = "";
    private long expiresAt;

    public static a_2 a(Bundle values) {
        a_2 t = new a_2();
        if (values != null) {
            t.a(values.getString("uid", ""));
            t.b(values.getString("access_token", ""));
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return t;
    }

    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public long d() {
        return expiresAt;
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void a(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
