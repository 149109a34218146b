/*
 * Row view cache that GameSearchAdapter stores in each search-result row's tag, so recycled rows
 * skip the findViewById lookups.
 */
package com.rallano.kk.pages.main.game;

import android.widget.ImageView;
import android.widget.TextView;

class GameItemHolder {
    
    final GameSearchPage page;
    
    TextView name;
    
    TextView size;
    
    TextView type;
    
    ImageView logo;
    
    GameItemHolder(GameSearchPage page) {
        this.page = page;
    }
}
