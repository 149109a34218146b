package com.rallano.kk.pages.friendfinder.view;

import android.util.SparseArray;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The cache of scraped child/item view of the RadarAdapterView.
 * 
 */
class ViewRecycler {

	private int viewTypeCount = 0;
	private SparseArray scrapViews;
	
	/**
	 * Replaces the whole cache. Fewer than one type throws, in line with the Adapter rule that
	 * getViewTypeCount is at least 1.
	 */
	void setViewTypeCount(int count) {
		if (count > 0) {
			scrapViews = new SparseArray(count);
			viewTypeCount = count;
		} else {
			throw new IllegalStateException("ViewTypeCount(=" + count + ") should at least 1 at the adapter"); 
		}
	}
	
	/**
	 * After clear, gets return null and adds are dropped until setViewTypeCount runs.
	 */
	void clear() {
		scrapViews = null;
		viewTypeCount = 0;
	}
	
	boolean isValidType(int viewType) {
		return viewType >= 0;
	}
	
	/**
	 * Get a scrap view from cache.
	 * @param viewType Key of the category to which the view belongs to.
	 * @return The cached view.
	 */
	View getScrapView(int viewType) {
		
		if (scrapViews != null) {
			Queue viewq = null;
			// With a single type, every view shares the first queue whatever its viewType says.
			if (viewTypeCount == 1) {
				viewq = scrapViews.size() > 0 ? (Queue) scrapViews.valueAt(0) : null;
			} else {
				viewq = (Queue) scrapViews.get(viewType); 
			}
			
			if (viewq != null) {
				// Oldest scrap first; null when the queue is empty.
				return (View) viewq.poll();
			}
		}
		
		return null;
	}
	
	/**
	 * Add the scrap view into the cache according to its layout parameters.
	 * @param view Unused view and will be cached.
	 */
	void addScrapView(View view) {
		RadarLayoutParams lp = (RadarLayoutParams) view.getLayoutParams();
		
		if (lp != null) {
			int viewType = lp.viewType;
			// Negative types, such as Adapter.IGNORE_ITEM_VIEW_TYPE, are never cached.
			if (isValidType(viewType) && scrapViews != null) {
				Queue<View> viewq = null;
				if (viewTypeCount == 1) {
					viewq = scrapViews.size() > 0 ? (Queue<View>) scrapViews.valueAt(0) : null;
				} else {
					viewq = (Queue<View>) scrapViews.get(viewType);
				}
				if (viewq == null) {
					viewq = new LinkedList<View>();
					scrapViews.put(viewType, viewq);
				}
				
				viewq.offer(view); // always true
			}
		}
	}
	
}
