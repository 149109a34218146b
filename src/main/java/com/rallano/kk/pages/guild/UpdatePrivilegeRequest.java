/*
 * Carries the join permission update and reports its outcome. A nonzero err_code shows err_msg as
 * a toast, while success passes the label for permitType to the page's listener, if one is set.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class UpdatePrivilegeRequest extends ActionRequest {

	final PrivilegePage page;
	/**
	 * The chosen type travels with the request, so the label matches what was sent even if the
	 * page's permitType changes before the reply.
	 */
	final int permitType;
	
	UpdatePrivilegeRequest(PrivilegePage page, int channelType,
			JSONObject payload, int permitType) {
		super(channelType, payload);
		this.page = page;
		this.permitType = permitType;
	}
	
	@Override
	public void onResponse(JSONObject responseRoot) {
		JSONObject result = responseRoot.optJSONObject("result");
		if (result.optInt("err_code") != 0) {
			Toast.makeText(page.getActivity(), result.optString("err_msg"),
					Toast.LENGTH_SHORT).show();
		} else if (page.listener != null) {
			page.listener.onResult(page.getPermitLabel(permitType));
		}

	}

}
