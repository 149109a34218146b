/*
 * Stand-in for the outside share-auth SDK's exception (not in the project), under its shipped name.
 */
package com.a.b.a.c;

public class c extends RuntimeException {
    public c(String message) {
        super(message);
    }
}
