/*
 * REFRESH replaces the held items and resets to page 1; LOAD_MORE appends the new items and
 * advances the page count.
 */
package com.rallano.kk.pages.giftlist;

public enum LoadType {
    REFRESH,
    LOAD_MORE
}
