/*
 * Handles the reply to MemberInfoPage's user.info request for one member id. On err_code 0 it
 * closes the loading dialog and applies the response. It then loads the relation and group
 * privileges and starts the list refresh, in that order. Any other reply closes the dialog,
 * retries, and shows the server's err_msg or a default text. onSuccess and onError also close the
 * dialog and retry before calling super.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class MemberInfoRequest extends ActionRequest {
	final MemberInfoPage owner;
	final int memberId;

	MemberInfoRequest(MemberInfoPage owner, int actionType, JSONObject data, int memberId) {
		super(actionType, data);
		this.owner = owner;
		this.memberId = memberId;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {
			int errcode = result.optInt("err_code", -1);
			if (errcode == 0) {
				AppUtils.closeDialog(owner.activity);
				// 这里请求成功了
				owner.applyMemberInfo(memberId, response);
				owner.loadRelation(memberId);
				owner.loadPrivileges(GongHuiApplication.getInstance().getCurrentUser().userId, owner.sourceId);
				owner.mListViewContainer.startRefresh(null);

				// Returning here skips the failure path below.
				return;
			}
		}
		AppUtils.closeDialog(owner.activity);
		// 这里请求不成功
		owner.retryLoad(memberId);
		// This default is shown when result is missing or has no err_msg.
		String errMsg = owner.activity.getString(R.string.text_default);
		if (null != result) {
			errMsg = result.optString("err_msg", errMsg);
		}
		Toast.makeText(owner.activity, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		AppUtils.closeDialog(owner.activity);
		owner.retryLoad(memberId);
		super.onSuccess();
	}

	@Override
	public void onError(int errorCode, String description) {
		AppUtils.closeDialog(owner.activity);
		owner.retryLoad(memberId);
		super.onError(errorCode, description);
	}
}
