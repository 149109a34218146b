/*
 * Callback pair for search outcomes: a result object or a failure.
 */
package com.rallano.kk.pages.search;

public interface SearchResultListener {
    void onResult(Object resultForSearch);
    
    void onFailure();
}
