/*
 * Gallery that pages through images in a ViewPager and shows an "index of count" label. updateData
 * builds a GalleryPagerAdapter over the given URI list and resets the label to the first page.
 * Selecting a page zooms that page's image back to its default scale, updates the label and clears
 * the accumulated rotation. Page views are looked up with findViewWithTag(position), so zoom and
 * rotation only reach a page whose view carries its position as tag.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.main.view.NoScrollViewPager;
import com.rallano.kk.utils.imagezoom.ImageViewTouch;

import java.util.List;

public class PageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    NoScrollViewPager viewPager;
    ItemActionListener itemClickListener;

    private TextView indexText;
    
    public PageScalableGalleryView(Context context) {
        super(context);
        init();
    }

    public PageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageScalableGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    	inflate(getContext(), R.layout.page_scale_gallery_view, this);
        indexText = (TextView) findViewById(R.id.tv_index);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        viewPager.setNoScroll(false);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Any layout pass clears the stored rotation, so the next rotateCurrentImage call counts
    	// from 0 degrees again; the image view itself is not rotated back here.
    	rotation = 0f;
        super.onLayout(changed, l, t, r, b);
    }


    public String getCurrentItemValue(){
        int current = viewPager.getCurrentItem();
        // Requires the adapter set through updateData.
        GalleryPagerAdapter adapter = (GalleryPagerAdapter) viewPager.getAdapter();
        return adapter.getUrl(current);
    }

    @Override public void onPageSelected(int i) {
        View child = viewPager.findViewWithTag(i);
        if (child != null && child instanceof ImageViewTouch) {
            ImageViewTouch imageView = (ImageViewTouch) child;
            // The page just selected is returned to its default scale, so each page is shown
            // unzoomed.
            imageView.zoomTo(imageView.getDefaultScale(), 100);
        }
        
        setImageIndex(i);
        // Rotation is tracked for the gallery as a whole, not per page, so it restarts whenever
        // the page changes.
        rotation = 0f;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override public void onPageScrollStateChanged(int i) {}

    public void setCurrentPage(int index) {
        // Negative, out-of-range or adapter-less requests are logged and ignored instead of being
        // passed to the pager.
        if (index < 0 || viewPager.getAdapter() == null || index >= viewPager.getAdapter().getCount()) {
            Log.w("PageScalableGalleryView", "Invalid position=" + index + " on setCurrentPage()");
        } else {
            viewPager.setCurrentItem(index);
        }
    }
    
    /**
     * Accumulated rotation in degrees for the current page; onLayout and onPageSelected reset it
     * to 0.
     */
    private float rotation = 0f;
    
    public void rotateCurrentImage(float newRotation) {
    	int current = viewPager.getCurrentItem();
    	View childView = viewPager.findViewWithTag(current);
    	if(childView != null) {
    		if(childView instanceof ImageViewTouch) {
    			// Rotations add up: two calls with 90 give 180. Totals above 360 wrap, e.g. 270 +
    			// 180 = 450 becomes 90; exactly 360 and negative totals are kept as they are.
    			rotation+=newRotation;
    			if(rotation>360) {
    				rotation = rotation%360;
    			}
    			ImageViewTouch imageView = (ImageViewTouch) childView;
    			imageView.rotateTo(rotation);
    		}
    	}
    }

    public void updateData(List<String> imageUris) {
        if (imageUris == null) {
            Log.w("PageScalableGalleryView", "Argument 'uriList' is null at updateData()");
            return;
        }
        // Each call installs a new adapter in place of the old one, and the label restarts at page
        // 0.
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, imageUris);
        viewPager.setAdapter(adapter);
        setImageIndex(0);
    }
    

    protected void setImageIndex(int index) {
    	if(index < 0) {
    		indexText.setVisibility(GONE);
    		return;
    	}
    	
    	if(viewPager.getAdapter() == null) {
    		indexText.setVisibility(GONE);
    		return;
    	}
    	
        int count = viewPager.getAdapter().getCount();
        // The label is hidden for empty or single-image galleries and for out-of-range indexes;
        // otherwise the index is shown 1-based, e.g. index 2 of 5 is formatted with 3 and 5.
        if (count <= 1 || (index >= count)) {
            indexText.setVisibility(GONE);
        } else {
            String indexStr = this.getContext().getString(R.string.label_gallery_index, index+1, count);
            indexText.setText(indexStr);
            indexText.setVisibility(VISIBLE);
        }
    }
    

    public void setItemClickListener(ItemActionListener listener) {
        itemClickListener = listener;
    }
}
