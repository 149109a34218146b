/*
 * Album scope with type code 2 for the given business id.
 */
package com.rallano.kk.pages.album;

public class RestrictedScope extends AlbumScope {

    public RestrictedScope(int bizId) {
        super(2, bizId);
    }

}
