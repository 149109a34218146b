/*
 * Album scope with type code 0 and a mutable count; the constructor takes bizId first, then count.
 */
package com.rallano.kk.pages.album;

public final class CountedScope extends AlbumScope {

    public int count;

    public CountedScope(int bizId, int count) {
        super(0, bizId);
        this.count = count;
    }

}
