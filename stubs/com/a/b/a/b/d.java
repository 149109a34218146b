/*
 * Stand-in for the outside share-auth SDK's auth listener (not in the project), under the SDK's
 * shipped names: a(Bundle) on success, a() on cancel, a(c) on an error.
 */
package com.a.b.a.b;

import android.os.Bundle;

import com.a.b.a.c.c;

public interface d {
    void a(Bundle values);

    void a();

    void a(c e);
}
