/*
 * Handles the reply to the nickname and gender update from submitNickname. onStart closes the
 * loading page. A zero err_code saves the user and leaves for the main page, and code 200029 shows
 * a "nickname taken" toast.
 */
package com.rallano.kk.pages.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class NicknameUpdateCallback extends ActionRequest {

	final ProfileEditPage page;
	final String nickname;
	final UserInfo user;

	NicknameUpdateCallback(ProfileEditPage page, int method,
			JSONObject param, String nickname, UserInfo user) {
		super(method, param);
		this.page = page;
		this.nickname = nickname;
		this.user = user;
	}

	@Override
	public void onStart() {
		page.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject jdata) {
		JSONObject jstatus = jdata.optJSONObject("result");
		int errCode = jstatus.optInt("err_code", -1);

		switch (errCode) {
		case 0:
			saveNickname();
			break;

		// nickname already taken
		case 200029:
			Toast.makeText(page.mActivity, nickname + "已被占用,换一个呗~", Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}
	}

	private void saveNickname() {
		user.nickName = nickname;
		// gender is read from the page when the reply arrives, not captured when the request was
		// built.
		user.sex = page.gender;
		AppUtils.saveUserInfo(page.mActivity, user, true);

		page.goToMain();

		// The invite code is recorded only when the field is non-empty and the user id is
		// non-zero; goToMain has already run, so skipping this does not affect navigation.
		if(TextUtils.isEmpty(page.mEtInviteUser.getText().toString()))
			return;
		if(user.userId == 0)
			return;
		AppUtils.recordInviteUser(page.mActivity, user.userId,
				page.mEtInviteUser.getText().toString());
	}

}
