/*
 * Base for observers that are told when the foreground app changes. It holds a context and an
 * optional filter list, and subclasses react in onLaunchChanged.
 */
package com.rallano.kk.service.launch;

import android.content.Context;

import java.util.List;

public abstract class AppLaunchNotifier {

	private List mFilterList = null;

	protected Context mContext;

	public AppLaunchNotifier(Context context) {
		mContext = context;
	}

	/**
	 * A null argument is ignored, so the list that was set before stays in place.
	 */
	public void setFilterList(List filterList) {
		if (filterList != null) {
			mFilterList = filterList;
		}
	}

	public List getFilterList() {
		return mFilterList;
	}

	public abstract void onLaunchChanged(String appPkgName, String appClsName);
}
