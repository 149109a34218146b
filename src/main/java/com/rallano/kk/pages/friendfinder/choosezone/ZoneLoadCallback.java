/*
 * Handles one group's zone fetch, keeping the group position and Group it was started for so the
 * result lands in the right slot.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.friendfinder.model.Group;

import org.json.JSONArray;

class ZoneLoadCallback implements ResultCallback2 {

	final ChooseZonePage page;
	final int groupIndex;
	final Group group;

	ZoneLoadCallback(ChooseZonePage arg, int groupIndex, Group group) {
		super();
		this.page = arg;
		this.groupIndex = groupIndex;
		this.group = group;
	}

	@Override
	public void onResult(Object result, int code, boolean error) {
		handleZoneResponse((JSONArray)result, code, error);
	}
	
	public void handleZoneResponse(JSONArray ary, int errno, boolean cache) {
		// Hidden in every case, including failure and empty results.
		page.mPbCommRight.setVisibility(View.GONE);
		
		// On error or an empty array the group keeps its previous items.
		if (!cache) {
			if (ary != null && ary.length() > 0) {
				page.setZones(groupIndex, group, ary);
				page.refreshAdapter();
			}
		}
	}
}
