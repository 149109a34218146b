/*
 * Handles the reply to the avatar URL update sent by saveAvatarUrl. It keeps the page and the
 * bitmap, so a zero err_code stores the avatar through onAvatarSaved, while other codes and
 * onError report failure on the page.
 */
package com.rallano.kk.pages.login;

import android.graphics.Bitmap;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class AvatarUpdateCallback extends ActionRequest {

	final ProfileEditPage page;
	final Bitmap avatar;

	AvatarUpdateCallback(ProfileEditPage owner, int Method,
			JSONObject jdataPost, Bitmap bitmap) {
		super(Method, jdataPost);
		page = owner;
		avatar = bitmap;
	}

	@Override
	public void onResponse(JSONObject jdata) {
		JSONObject jstatus = jdata.optJSONObject("result");
		// A missing err_code defaults to -1, which falls to the failure branch.
		int errCode = jstatus.optInt("err_code", -1);

		switch (errCode) {
		case 0:
			page.onAvatarSaved(avatar);
			break;

		default:
			page.onAvatarUploadFailed();
			break;
		}
	}

	@Override
	public void onStart() {
		// Closes the loading page opened by uploadAvatar only when it is still on top, so no other
		// page gets popped.
		if (this.page.mActivity.getPageManager().getTopPage() instanceof LoadingDialogPage)
			this.page.activity.goBack();
	}

	@Override
	public void onError(int errCode, String errMsg) {
		page.onAvatarUploadFailed();
		page.setData(null);
	}

	@Override
	public void onSuccess() {
		page.onAvatarUploadFailed();
		page.setData(null);
	}

}
