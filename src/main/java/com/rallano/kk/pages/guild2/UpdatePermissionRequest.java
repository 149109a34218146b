/*
 * Handles the reply to a topic permission update. A non-zero err_code shows the server's err_msg
 * as a toast. On success it passes the label for the sent permission to the page's callback, if
 * one is set.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class UpdatePermissionRequest extends ActionRequest{
	
	final TeamPostTopicSettingPage page;
	final int permission;

	UpdatePermissionRequest(TeamPostTopicSettingPage p, int type, JSONObject data,
			int permission) {
		super(type, data);
		page = p;
		this.permission = permission;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject resultObj = response.optJSONObject("result");
		int errCode = resultObj.optInt("err_code");
		if (errCode != 0) {
			String errMsg = resultObj.optString("err_msg");
			Toast.makeText(page.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
		} else {
			if (page.callback != null) {
				page.callback.onResult(page.permissionLabel(permission));
			}
		}
	}
}
