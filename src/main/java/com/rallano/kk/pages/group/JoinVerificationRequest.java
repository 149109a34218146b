/*
 * Handles the server reply to a join-verification request for JoinVerificationPage. On start it
 * goes back if a LoadingDialogPage is current. An err_code of 0 shows a success toast and closes
 * the page; otherwise it toasts the server's err_msg.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class JoinVerificationRequest extends ActionRequest {
	final JoinVerificationPage owner;

	JoinVerificationRequest(JoinVerificationPage owner, int actionType, JSONObject request) {
		super(actionType, request);
		this.owner = owner;
	}

	@Override
	public void onStart() {
		if (owner.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) owner.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {
			// A missing err_code counts as -1, a failure; a response with no result object shows
			// nothing at all.
			int errcode = result.optInt("err_code", -1);
			if (errcode == 0) {
				Toast.makeText(owner.activity, "成功发送验证消息", Toast.LENGTH_SHORT).show();
				owner.hideAnimated(true);
			} else {
				Toast.makeText(owner.activity, result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
