/*
 * Behaves like OverScrollListViewContainer except that its list is a HorizontalCompatibleListView,
 * so horizontal drags inside rows are not taken by the list.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rallano.kk.lib.ui.OverScrollListView;

public class HorizontalCompatibleListViewContainer extends OverScrollListViewContainer {

    public HorizontalCompatibleListViewContainer(Context context) {
        super(context);
    }

    public HorizontalCompatibleListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalCompatibleListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Called from the base constructor's init, before this subclass's own fields are set. It
     * relies only on the context.
     */
    @Override
    protected OverScrollListView createListView(AttributeSet attrs) {
        return new HorizontalCompatibleListView(getContext(), attrs);
    }
}
