/*
 * Works exactly like OverScrollListViewContainer except for the list it creates: a
 * HorizontalCompatibleListView, which leaves horizontal drags to its rows.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rallano.kk.lib.ui.OverScrollListView;

public class VerticalOnlyListViewContainer extends OverScrollListViewContainer {
    public VerticalOnlyListViewContainer(Context context) {
        super(context);
    }

    public VerticalOnlyListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalOnlyListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs during the base constructor, before this subclass's fields exist, so it uses only the
     * context.
     */
    @Override
    protected OverScrollListView createListView(AttributeSet attrs) {
        return new HorizontalCompatibleListView(getContext(), attrs);
    }
}
