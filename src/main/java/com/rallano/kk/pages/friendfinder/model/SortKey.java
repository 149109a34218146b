/*
 * Orders keys by their string key, places null keys after non-null ones, and breaks ties by order,
 * with the higher order sorting first.
 */
package com.rallano.kk.pages.friendfinder.model;

/**
 * 《SortKey》
 * This class represents a key used to sort items.
 * </p>
 * 
 */
public class SortKey implements Comparable {
	public int order = -1;       // sort order
	public String label = null;
	public int index = 0;
	public String key = null;    //used for sort.

	@Override
	public int compareTo(Object another) {
		return compareKeys((SortKey)another);
	}
	
	/**
	 * Starts at -1, so a null argument, or a non-null key against a null one, puts this first;
	 * equal keys with orders 2 and 5 return 1, putting order 5 ahead.
	 */
	public int compareKeys(SortKey sortKey) {
		int result = -1;
		
		if (sortKey == null) {
			return result;
		}
		
		if (key == null && sortKey.key == null) {
			if (order < sortKey.order) {
				result = 1;
			} else if (order == sortKey.order) {
				result = 0;
			}
		} else {
			if (key == null) {
				result = 1;
			} else {
				if (sortKey.key != null) {
					result = key.compareTo(sortKey.key);
					if (result == 0) {
						if (order < sortKey.order) {
							result = 1;
						} else if (order == sortKey.order) {
							result = 0;
						} else {
							result = -1;
						}
					}
				}
			}
		}
		return result;
	}

}
