/*
 * Receives the game package result for FloatWindowManagerPage and copies the keys of the JSON
 * object into the page's app list. It then loads the stored disabled set into hiddenApps and tells
 * the page that data is ready.
 */
package com.rallano.kk.pages.common;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.service.floatwindow.DisabledWindowStore;

class FloatWindowDataCallback implements ResultCallback2 {
	final FloatWindowManagerPage page;

	FloatWindowDataCallback(FloatWindowManagerPage page) {
		this.page = page;
	}

	@Override
	public void onResult(Object result, int extraData, boolean cancelled) {
		this.onAppListLoaded((JSONObject)result, extraData, cancelled);
	}


	public void onAppListLoaded(JSONObject jsonObject, int extraData, boolean cancelled) {
		// A null result leaves floatWindowApps as it was, so the page shows its no-data view if
		// nothing was loaded before.
		if (jsonObject != null) {
			page.floatWindowApps = new ArrayList();
			Iterator  allKey = jsonObject.keys();
			while (allKey.hasNext()) {
				String key = (String) allKey.next();
				page.floatWindowApps.add(key);
			}
		}
		page.hiddenApps = DisabledWindowStore.getDisabledSet(page.context);
		page.onDataLoaded();
	}

}
