package com.rallano.kk.pages.search;

import android.widget.BaseAdapter;

/**
 * Base adapter for suggestion lists that return a text per position.
 */
public abstract class SearchSuggestionAdapter extends BaseAdapter {
    
    public abstract String showActivityDegree(int position);
    
    /**
     * Defaults to an empty string; both subclasses return the showActivityDegree text.
     */
    public String createLevelIcon(int position){
        return "";
    }
}
