/*
 * Selection callback that also supplies a title string.
 */
package com.rallano.kk.pages.contacts;

public interface NamedSelectionCallback extends SelectionCallback {
    String getTitle();
}
