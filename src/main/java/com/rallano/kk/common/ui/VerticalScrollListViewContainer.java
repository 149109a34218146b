/*
 * A container whose list is a HorizontalCompatibleListView. That list intercepts only
 * mostly-vertical scrolls, so rows keep their horizontal drags.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rallano.kk.lib.ui.OverScrollListView;

public class VerticalScrollListViewContainer extends OverScrollListViewContainer {

    public VerticalScrollListViewContainer(Context context) {
        super(context);
    }

    public VerticalScrollListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Invoked from the base class's init while the constructor is still running, so it may rely
     * only on the context.
     */
    @Override
    protected OverScrollListView createListView(AttributeSet attrs) {
        return new HorizontalCompatibleListView(getContext(), attrs);
    }
}
