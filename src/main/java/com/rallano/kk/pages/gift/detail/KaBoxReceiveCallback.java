/*
 * Handles the outcome of GuildGiftDetailPage.submitReceive and calls goBack on the activity when
 * the request starts. An err_code of 0 passes the whole response to onReceiveSuccess. A failing
 * code, an error carrying a message, and onSuccess each show an alert dialog.
 */
package com.rallano.kk.pages.gift.detail;

import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

class KaBoxReceiveCallback extends ActionRequest {

	final GuildGiftDetailPage page;

	KaBoxReceiveCallback(GuildGiftDetailPage page, int method, JSONObject json) {
		super(method, json);
		this.page = page;
	}

	@Override
	public void onStart() {
		page.getActivity().goBack();
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if(result != null) {
			// A missing err_code becomes -1 and counts as failure; a missing err_msg falls back to
			// the text_default string.
			int errCode = result.optInt("err_code", -1);
			if(errCode == 0) {
				page.onReceiveSuccess(response);
			} else {
				String error = result.optString("err_msg", page.getActivity().getString(R.string.text_default));
				AlertDialogPage dialog = new AlertDialogPage(page.getActivity());
				dialog.showText(error);
			}
		}
	}
	
	@Override
	public void onError(int code, String message) {
		super.onError(code, message);
		// An empty message shows no dialog, leaving only the base class handling.
		if(!TextUtils.isEmpty(message)) {
			AlertDialogPage dialog = new AlertDialogPage(page.getActivity());
			dialog.showText(message);
		}
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		AlertDialogPage rePage = new AlertDialogPage(page.getActivity());
		rePage.showText("网络连接超时");
	}
}
