/*
 * Pairs an album type code with a business id, and both are sent with create and list requests.
 */
package com.rallano.kk.pages.album;

public class AlbumScope {

    public final int bizId;

    public final int type;

    public AlbumScope(int type, int bizId) {
        this.type = type;
        this.bizId = bizId;
    }

}
