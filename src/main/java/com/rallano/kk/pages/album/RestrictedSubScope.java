/*
 * Has the same type code 2 and business id as RestrictedScope and adds nothing of its own.
 */
package com.rallano.kk.pages.album;

public class RestrictedSubScope extends RestrictedScope {

    public RestrictedSubScope(int bizId) {
        super(bizId);
    }

}
