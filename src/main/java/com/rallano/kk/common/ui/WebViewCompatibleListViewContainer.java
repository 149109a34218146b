/*
 * A list container that uses a TouchForwardListView as its list. The overlays, refresh wiring and
 * state handling all come from OverScrollListViewContainer.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.TouchForwardListView;

public class WebViewCompatibleListViewContainer extends OverScrollListViewContainer {

    public WebViewCompatibleListViewContainer(Context context) {
        super(context);
    }

    public WebViewCompatibleListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewCompatibleListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Called by the base constructor before this subclass is fully built, so it relies on the
     * context alone.
     */
    @Override
    protected OverScrollListView createListView(AttributeSet attrs) {
        return new TouchForwardListView(getContext(), attrs);
    }
}
