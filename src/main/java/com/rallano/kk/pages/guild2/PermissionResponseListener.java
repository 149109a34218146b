/*
 * Receives the guild bar fetch result for TeamPostTopicSettingPage and closes its progress dialog.
 * A fresh result shows the fetched permission, a null fresh result offers a retry, and a cached
 * result shows a refresh prompt.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class PermissionResponseListener implements ResultCallback2 {
	
	final TeamPostTopicSettingPage page;

	PermissionResponseListener(TeamPostTopicSettingPage p) {
		page = p;
	}
	
	@Override
	public void onResult(Object result, int errCode, boolean cache) {
		handleResponse((JSONObject) result, errCode, cache);
	}
	
	public void handleResponse(JSONObject obj, int errCode, boolean cache) {
		AppUtils.closeDialog(page.getActivity());
		// bindViews runs before refreshChecks because refreshChecks uses the checkbox fields that
		// bindViews assigns.
		if (!cache) {
			if (obj != null) {
				page.bindViews();
				page.permission = obj.optInt("bar_topic_permission");
				page.refreshChecks();
			} else {
				page.showRetryIfActive();
			}
		} else {
			page.refreshIfActive();
		}
	}
}
