package com.rallano.kk.pages.search;

import android.widget.BaseAdapter;

/**
 * Base adapter for suggestion lists that return a text per position.
 */
public abstract class SearchSuggestionAdapter extends BaseAdapter {
    
    public abstract String getItemText(int position);
    
    /**
     * Defaults to an empty string; both subclasses return the getItemText value.
     */
    public String getItemIdText(int position){
        return "";
    }
}
