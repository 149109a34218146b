/*
 * Submission request for the transfer form. On start it calls the activity's goBack. An err_code
 * of 0 hands the TransferInfo to the page's onTransferSuccess. Any other code, including a missing
 * one (read as -1), shows err_msg, or the default text string, in an alert. A response without a
 * "result" object is ignored.
 */
package com.rallano.kk.pages.gift;

import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

class FillTransitRequest extends ActionRequest {

	final GiftTransferPage owner;
	final TransferInfo request;
	
	FillTransitRequest(GiftTransferPage owner, int actionType, JSONObject requestBody, TransferInfo request) {
		super(actionType, requestBody);
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void onStart() {
		owner.getActivity().goBack();
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {
			int errCode = result.optInt("err_code", -1);
			if (errCode == 0) {
			    owner.onTransferSuccess(request);
			} else {
				new AlertDialogPage(owner.getActivity()).showText(result
						.optString("err_msg", owner.getActivity()
								.getString(R.string.text_default)));
			}
		}
	}

	@Override
	public void onError(int status, String message) {
		super.onError(status, message);
		// Alerts only when the message is non-empty, after the base class's handling.
		if (!TextUtils.isEmpty(message))
			new AlertDialogPage(owner.getActivity()).showText(message);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		new AlertDialogPage(owner.getActivity()).showText("网络连接超时");
	}

}
