/*
 * An over-scroll list that keeps references to its refresh header and load-more footer, so their
 * prompt texts can be changed later. setLoadMoreFooterLayout inflates the footer from a chosen
 * layout. The header is recorded each time setPullToRefreshHeaderView is called. Each setPTR* and
 * setPTLM* method does nothing until the matching view is known.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.PullToLoadMoreFooterView;
import com.rallano.kk.lib.ui.PullToRefreshHeaderView;

/**
 * 支持刷新、加载更多及任意自定义footer
 */
public class OverScrollListViewWrapper extends OverScrollListView {
    
    private PullToRefreshHeaderView header;
    private PullToLoadMoreFooterView footer;

    public OverScrollListViewWrapper(Context context) {
        super(context);
    }

    public OverScrollListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public OverScrollListViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setLoadMoreFooterLayout(int layoutId) {
    	// A layout id of 0 falls back to the default footer layout. The root of any given layout
    	// must be a PullToLoadMoreFooterView, or the cast throws ClassCastException.
    	footer = (PullToLoadMoreFooterView)LayoutInflater.from(getContext()).inflate(layoutId != 0 ? layoutId : R.layout.pull_to_load_more_footer, null);
    	setPullToLoadMoreFooterView(footer);
    }
    
    /**
     * Keeps a PullToRefreshHeaderView header for the setPTR* methods.
     */
    @Override
    public void setPullToRefreshHeaderView(View view) {
    	super.setPullToRefreshHeaderView(view);
    	// A header of another type clears the field, so later setPTR* calls do not touch a header
    	// that is no longer installed.
    	header = view instanceof PullToRefreshHeaderView ? (PullToRefreshHeaderView) view : null;
    }
    
    /**
     * The header methods do nothing until a PullToRefreshHeaderView is set as the header.
     */
    public void setPTRPullText(String text) {
    	if (header != null) {
    		header.setPullText(text);
    	}
    }
    
    public void setPTRReleaseText(String text) {
    	if (header != null) {
    		header.setReleaseText(text);
    	}
    }
    
    public void setPTRRefreshText(String text) {
    	if (header != null) {
    		header.setRefreshText(text);
    	}
    }
    
    public void setPTLMPullText(String text) {
    	if (footer != null) {
    		footer.setPullText(text);
    	}
    }
    
    public void setPTLMClickText(String text) {
    	if (footer != null) {
    		footer.setClickText(text);
    	}
    }
    
    public void setPTLMReleaseText(String text) {
    	if (footer != null) {
    		footer.setReleaseText(text);
    	}
    }
    
    public void setPTLMLoadingText(String text) {
    	if (footer != null) {
    		footer.setLoadingText(text);
    	}
    }
}
