/*
 * Handles the zone-group fetch: closes the loading dialog, then adds the groups and refreshes on
 * success, or offers a retry on failure.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;

class GroupLoadCallback implements ResultCallback2 {

	final ChooseZonePage page;

	GroupLoadCallback(ChooseZonePage arg) {
		super();
		this.page = arg;
	}

	@Override
	public void onResult(Object result, int code, boolean error) {
		handleGroupResponse((JSONArray)result, code, error);
	}
	
	public void handleGroupResponse(JSONArray ary, int errno, boolean cache) {
		AppUtils.closeDialog(page.activity);		
		// The third flag, named cache here, picks the retry path when true; a null or empty array
		// still reaches showEmptyDialog.
		if (!cache) {
			if (ary != null && ary.length() > 0) {
				page.addGroups(ary);
				page.refreshAdapter();
			}
			page.showEmptyDialog();
		} else {
			page.showRetryDialog();
		}
	}
	
}
