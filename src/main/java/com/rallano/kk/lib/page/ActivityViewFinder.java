/*
 * Adapts a PageActivity to the ViewFinder interface, so view injection resolves ids through the
 * activity's findViewById.
 */
package com.rallano.kk.lib.page;

import android.view.View;

import com.rallano.kk.lib.page.inject.ViewFinder;

class ActivityViewFinder implements ViewFinder {

	final PageActivity activity;

	ActivityViewFinder(PageActivity activity) {
		this.activity = activity;
	}

	public View findViewById(int id) {
		return activity.findViewById(id);
	}

}
