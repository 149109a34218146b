/*
 * Carries the password update request and handles its reply for PasswordSetPage. When it starts,
 * it goes back once if a LoadingDialogPage is on top. On the reply it reads result.err_code, and
 * on 0 it stores the new hash in the current user, saves it, closes the page and notifies the
 * listener.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class PasswordSetTask extends ActionRequest {
	final PasswordSetPage page;

	PasswordSetTask(PasswordSetPage page, int actionCode, JSONObject jsonData) {
		super(actionCode, jsonData);
		this.page = page;
	}

	public void onStart() {
		if (page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
			page.getActivity().goBack();
		}
	}

	public void onResponse(JSONObject jsonData) {
		JSONObject response = jsonData.optJSONObject("result");
		// optInt yields 0 when err_code is absent, so such a reply takes the success branch.
		int errCode = response.optInt("err_code");

		if (errCode == 0) {
			page.currentUser.passwordMD5 = page.pendingPassword;
			AppUtils.saveUserInfo(page.activity, page.currentUser, true);

			Toast.makeText(page.activity, "设置密码成功", Toast.LENGTH_SHORT).show();
			page.hideAnimated(true);

			if (page.listener != null) {
				page.listener.onComplete();
			}
		} else {
			// On failure the page stays open so the user can submit again.
			Toast.makeText(page.activity, "设置密码出错,请重试.错误码:" + errCode, Toast.LENGTH_SHORT).show();
		}
	}
}
