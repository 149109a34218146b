/*
 * Loads the management data for one gift pack and passes it to the manage page. When the request
 * starts it closes the dialog that fetchInfo opened. A good reply is stored as the page data and
 * redrawn. A server error asks whether to close the page, and a transport error offers a retry.
 */
package com.rallano.kk.pages.giftpack2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GiftPackInfoRequest extends ActionRequest {
	final GiftPackManagePage page;
	final long kaId;

	GiftPackInfoRequest(GiftPackManagePage page, int action, JSONObject json, long kaId) {
		super(action, json);
		this.page = page;
		this.kaId = kaId;
	}

	@Override
	public void onStart() {
		AppUtils.closeDialog(page.getActivity());
	}

	@Override
	public void onResponse(JSONObject response) {

		JSONObject json = response.optJSONObject("result");

		if (null == json)
			return;

		// A missing err_code counts as -1, so a reply without one is handled as a failure.
		int error = json.optInt("err_code", -1);

		if (error == 0) {
			page.pageInfo = response;
			page.refreshUi();

		} else {
			// The close prompt appears only when the manage page is still on top, but the toast is
			// always shown.
			page.showCloseConfirm();
			Toast.makeText(page.getActivity(), json.optString("err_msg"), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess() {
		page.showRetryIfVisible(kaId);
		super.onSuccess();
	}

	@Override
	public void onError(int errCode, String msg) {
		// kaId is kept so that the retry dialog can fetch the same pack again.
		page.showRetryIfVisible(kaId);
		super.onError(errCode, msg);
	}
}
