/*
 * Receives a selected search result; extends Serializable, so implementations can be serialized.
 */
package com.rallano.kk.pages.search;

import java.io.Serializable;

public interface SearchSelectCallback extends Serializable {
    public void onSelect(Object result);
}
